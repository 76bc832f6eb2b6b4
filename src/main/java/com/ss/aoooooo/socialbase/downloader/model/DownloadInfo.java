/*
 * A plain record of one download that the cache keeps in memory and writes to its infos table. It
 * is sent across processes as a Parcelable, whose constructor reads fields in the exact order
 * writeToParcel writes them. That order is id, four strings, status, then three longs. A field
 * added to one method must be added at the same place in the other, or every later field is read
 * wrong.
 */
package com.ss.aoooooo.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download as the cache keeps it. Crosses the binder with writeToParcel and CREATOR, whose
 * field orders must stay the same.
 */
public class DownloadInfo implements Parcelable {
    /**
     * The cache treats every status other than STATUS_COMPLETED as unfinished, including values
     * that are not defined here.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 2;

    public int id;
    public String name;
    public String path;
    public String tag;
    public String url;
    public int status;
    public long totalSize;
    public long currentOffset;
    /**
     * SqlDownloadCacheImpl.saveInfo overwrites this with the current time in milliseconds.
     */
    public long updateTime;

    public DownloadInfo() {
    }

    /**
     * Reading out of step with writeToParcel would shift every later value, so both lists must
     * stay in the same order.
     */
    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        tag = in.readString();
        url = in.readString();
        status = in.readInt();
        totalSize = in.readLong();
        currentOffset = in.readLong();
        updateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeLong(totalSize);
        dest.writeLong(currentOffset);
        dest.writeLong(updateTime);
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
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
