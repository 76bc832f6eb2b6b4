/*
 * A record of one part of a download: its index, byte range, offset reached and a type with a
 * time. It is sent across processes as a Parcelable whose read order mirrors writeToParcel. The
 * cache groups segments by downloadId and finds them by segmentIndex.
 */
package com.ss.aoooooo.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One byte range of a download. The range crosses the binder as ints, as the contract sends it.
 */
public class DownloadSegment implements Parcelable {
    public int downloadId;
    public int segmentIndex;
    /**
     * The range bounds are ints, so each bound stays within the int range even though
     * currentOffset is a long.
     */
    public int rangeStart;
    public int rangeEnd;
    public long currentOffset;
    public int type;
    public long time;

    public DownloadSegment() {
    }

    /**
     * Read in the same order as writeToParcel: four ints, a long, an int, a long.
     */
    protected DownloadSegment(Parcel in) {
        downloadId = in.readInt();
        segmentIndex = in.readInt();
        rangeStart = in.readInt();
        rangeEnd = in.readInt();
        currentOffset = in.readLong();
        type = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadId);
        dest.writeInt(segmentIndex);
        dest.writeInt(rangeStart);
        dest.writeInt(rangeEnd);
        dest.writeLong(currentOffset);
        dest.writeInt(type);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this public static field by name to rebuild objects on the receiving
     * side.
     */
    public static final Creator<DownloadSegment> CREATOR = new Creator<DownloadSegment>() {
        @Override
        public DownloadSegment createFromParcel(Parcel in) {
            return new DownloadSegment(in);
        }

        @Override
        public DownloadSegment[] newArray(int size) {
            return new DownloadSegment[size];
        }
    };
}
