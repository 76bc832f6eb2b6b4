/*
 * Defines a download-cache contract that can be called across processes through Android Binder,
 * along with the code that carries each call over the wire. A caller turns an IBinder into this
 * interface with Stub.asInterface. In the same process it gets the serving object itself.
 * Otherwise it gets a Proxy that writes the interface token and arguments into a Parcel, sends
 * them under a numeric transaction code, and reads back an exception status and a result. On the
 * serving side Stub.onTransact checks the token, reads the arguments back in the same order, calls
 * the matching method of the concrete subclass, and writes the status and result. Proxy,
 * onTransact and the declaration order must agree on every code number and on the order and type
 * of every value, and a process-wide default implementation shared by all Proxy objects takes a
 * call whose transact returns false.
 */
package com.ss.aoooooo.socialbase.downloader.sqlcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ss.aoooooo.socialbase.downloader.model.DownloadInfo;
import com.ss.aoooooo.socialbase.downloader.model.DownloadSegment;

import java.util.List;

/**
 * When called through a Proxy, each method below may throw RemoteException, for example when the
 * serving process has died. When the caller holds a local Stub subclass, the call is a plain Java
 * method call with no Parcel involved.
 */
public interface SqlDownloadCache extends IInterface {

    /**
     * Base class for the serving side. A concrete subclass supplies the cache methods, and Binder
     * hands incoming transactions to onTransact, which unpacks them and calls those methods on
     * this same object.
     */
    public static abstract class Stub extends Binder implements SqlDownloadCache {

        /**
         * Returns the fallback held in the static Proxy.defaultImpl, or null when none has been
         * set. Every Proxy method reads it through this method at call time, so a fallback set
         * later is still picked up by existing proxies.
         */
        public static SqlDownloadCache getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Sets the process-wide fallback once. Later calls leave it as it is and return false, as
         * does a null impl.
         */
        public static boolean setDefaultImpl(SqlDownloadCache impl) {
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy.defaultImpl = impl;
            return true;
        }

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it for callers in the same process. Without it, even local callers
            // would be wrapped in a Proxy and pay for parceling.
            attachInterface(this, "com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements this interface, and a new Proxy otherwise, so each call on a
         * remote binder builds a fresh wrapper around it.
         */
        public static SqlDownloadCache asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
            // The instanceof check keeps an object registered under the same descriptor but of
            // another type from being cast to this interface.
            if (iin != null && iin instanceof SqlDownloadCache) {
                return (SqlDownloadCache) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The serving object is its own binder, whereas a Proxy returns the remote binder it
            // wraps.
            return this;
        }

        /**
         * Client-side wrapper for a remote Stub. Each method obtains two pooled Parcels and writes
         * the descriptor token and the arguments. It then calls transact with the method's code
         * and flags 0, so the thread blocks until the reply arrives, and reads the exception
         * status and any result. The finally block recycles both Parcels on every path, including
         * when an exception is thrown.
         */
        private static class Proxy implements SqlDownloadCache {
            /**
             * Binder of the serving object, set once in the constructor and used by every transact
             * call of this Proxy.
             */
            private IBinder remote;

            /**
             * Static, so a single fallback serves every Proxy instance in the process; it is
             * written only through Stub.setDefaultImpl.
             */
            public static SqlDownloadCache defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void clearAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first value: onTransact calls enforceInterface on it
                    // before reading any argument, and a token naming another interface is
                    // rejected there.
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A false result means the serving side did not handle code 1. With a fallback
                    // installed, the call runs on it locally and the reply is not read. Without
                    // one, the code goes on to read the reply.
                    if (!remote.transact(1, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().clearAll();
                        return;
                    }
                    // Rethrows in this thread an exception that the serving side wrote into the
                    // reply. On success onTransact wrote a no-exception status first, and this
                    // read also moves past that status before any result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasTask(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Single int argument; case 2 of onTransact reads it back with readInt before
                    // calling hasTask.
                    data.writeInt(downloadId);
                    if (!remote.transact(2, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().hasTask(downloadId);
                    }
                    reply.readException();
                    // Booleans travel as ints: the stub writes 1 for true and 0 for false, and any
                    // nonzero value reads back as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo loadInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    if (!remote.transact(3, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().loadInfo(downloadId);
                    }
                    reply.readException();
                    // The stub writes a presence int before the object. A 0 means the method
                    // returned null and nothing follows. Any other value means a DownloadInfo
                    // follows and is rebuilt with its CREATOR. Example: a null result leaves only
                    // the status and a 0, so this returns null.
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> findInfosByTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // writeString accepts null, and the serving side's readString then yields
                    // null, so a null tag reaches findInfosByTag as null.
                    data.writeString(tag);
                    if (!remote.transact(4, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfosByTag(tag);
                    }
                    reply.readException();
                    // Rebuilds the list that case 4 wrote with writeTypedList: a null list on the
                    // serving side arrives here as null, and an empty one as an empty ArrayList.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> findInfosByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same string-in, list-out layout as findInfosByTag, sent under code 5.
                    data.writeString(name);
                    if (!remote.transact(5, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfosByName(name);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> findInfosByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same layout again under code 6; only the code tells the stub which lookup to
                    // run.
                    data.writeString(path);
                    if (!remote.transact(6, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfosByPath(path);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> findInfosByHost(String host) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 7, with the host string as the only argument.
                    data.writeString(host);
                    if (!remote.transact(7, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfosByHost(host);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> findAllInfos() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // No arguments follow the token; the whole result comes back as one typed
                    // list.
                    if (!remote.transact(8, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findAllInfos();
                    }
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadSegment> findSegments(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    if (!remote.transact(9, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findSegments(downloadId);
                    }
                    reply.readException();
                    // The elements are DownloadSegment, so this read must use the DownloadSegment
                    // CREATOR; a CREATOR that does not match what case 9 wrote would misread the
                    // reply.
                    return reply.createTypedArrayList(DownloadSegment.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    if (!remote.transact(10, data, reply, 0) && getDefaultImpl() != null) {
                        // The fallback receives the original argument directly, with nothing read
                        // back from the Parcel.
                        getDefaultImpl().deleteInfo(downloadId);
                        return;
                    }
                    // A void call still reads the reply, so an exception thrown by deleteInfo on
                    // the serving side surfaces here instead of being lost.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addSegment(DownloadSegment segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A Parcelable argument is preceded by a presence int, 1 when an object
                    // follows and 0 for null. Case 11 reads that int before deciding whether to
                    // call the CREATOR.
                    if (segment != null) {
                        data.writeInt(1);
                        // Arguments are written with flag 0. Values returned from onTransact use
                        // PARCELABLE_WRITE_RETURN_VALUE, which marks them as return values.
                        segment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(11, data, reply, 0) && getDefaultImpl() != null) {
                        // The fallback receives the same segment object the caller passed, not a
                        // copy rebuilt from the Parcel.
                        getDefaultImpl().addSegment(segment);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegment(DownloadSegment segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same presence-marker layout as addSegment, sent under code 12.
                    if (segment != null) {
                        data.writeInt(1);
                        segment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(12, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateSegment(segment);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentOffset(int downloadId, int segmentIndex, long currentOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Example: updateSegmentOffset(7, 2, 4096L) places int 7, int 2 and long 4096
                    // after the token, and case 13 reads them in that order. Swapping two writes
                    // here without swapping the reads would hand the method wrong values with no
                    // error.
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    data.writeLong(currentOffset);
                    if (!remote.transact(13, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateSegmentOffset(downloadId, segmentIndex, currentOffset);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentTime(int downloadId, int type, int segmentIndex, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Three ints and then a long, in parameter order. Case 14 calls readInt three
                    // times and then readLong, so any change of order or type here must be
                    // mirrored there.
                    data.writeInt(downloadId);
                    data.writeInt(type);
                    data.writeInt(segmentIndex);
                    data.writeLong(time);
                    if (!remote.transact(14, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateSegmentTime(downloadId, type, segmentIndex, time);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentRange(int downloadId, int segmentIndex, int rangeStart, int rangeEnd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Four ints, with rangeStart and rangeEnd sent as int rather than long; case
                    // 15 reads exactly four ints.
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    data.writeInt(rangeStart);
                    data.writeInt(rangeEnd);
                    if (!remote.transact(15, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateSegmentRange(downloadId, segmentIndex, rangeStart, rangeEnd);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoByIds(int downloadId, int segmentIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Two ints under code 16; the reply uses the same presence-marker layout as
                    // loadInfo.
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    if (!remote.transact(16, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoByIds(downloadId, segmentIndex);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean saveInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A null info writes only the 0 marker, and case 17 then passes null to
                    // saveInfo.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(17, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().saveInfo(info);
                    }
                    reply.readException();
                    // The boolean result comes after the exception status, as 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCompleted(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // Code 18: an int in, a boolean-as-int out.
                    if (!remote.transact(18, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isCompleted(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDownloading(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // Code 19, with the same int-in, boolean-out layout as isCompleted.
                    if (!remote.transact(19, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isDownloading(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flushCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 20, with no arguments and no result; only the exception status is read
                    // back.
                    if (!remote.transact(20, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().flushCache();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findCachedInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 21, with the same nullable DownloadInfo reply as loadInfo.
                    data.writeInt(downloadId);
                    if (!remote.transact(21, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findCachedInfo(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoByKeys(int downloadId, long segmentId, String name, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Mixed layout of int, long, then two strings that may each be null; case 22
                    // reads the same four values in the same order.
                    data.writeInt(downloadId);
                    data.writeLong(segmentId);
                    data.writeString(name);
                    data.writeString(path);
                    if (!remote.transact(22, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoByKeys(downloadId, segmentId, name, path);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoByIdAndTime(int downloadId, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long under code 23; the reply carries a nullable DownloadInfo.
                    data.writeInt(downloadId);
                    data.writeLong(time);
                    if (!remote.transact(23, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoByIdAndTime(downloadId, time);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoByIdAndSize(int downloadId, long totalSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long under code 24, with the same reply layout.
                    data.writeInt(downloadId);
                    data.writeLong(totalSize);
                    if (!remote.transact(24, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoByIdAndSize(downloadId, totalSize);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoByNumber(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 25, with one int argument and a nullable DownloadInfo reply.
                    data.writeInt(downloadId);
                    if (!remote.transact(25, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoByNumber(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfoAtOffset(int downloadId, long currentOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long under code 26.
                    data.writeInt(downloadId);
                    data.writeLong(currentOffset);
                    if (!remote.transact(26, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfoAtOffset(downloadId, currentOffset);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findLatestInfo(int downloadId, long maxAge) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long under code 27.
                    data.writeInt(downloadId);
                    data.writeLong(maxAge);
                    if (!remote.transact(27, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findLatestInfo(downloadId, maxAge);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findCompletedInfo(int downloadId, long downloadKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long under code 28.
                    data.writeInt(downloadId);
                    data.writeLong(downloadKey);
                    if (!remote.transact(28, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findCompletedInfo(downloadId, downloadKey);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findLastInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 29, with one int argument.
                    data.writeInt(downloadId);
                    if (!remote.transact(29, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findLastInfo(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 30, with one int argument and a nullable DownloadInfo reply.
                    data.writeInt(downloadId);
                    if (!remote.transact(30, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().findInfo(downloadId);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEmpty() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 31, with no arguments and a boolean-as-int result.
                    if (!remote.transact(31, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isEmpty();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasUnfinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 32, with the same layout as isEmpty.
                    if (!remote.transact(32, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().hasUnfinished();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence marker and then the DownloadInfo, as in saveInfo, sent under code
                    // 33; no result is read.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(33, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateInfo(info);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void replaceSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // writeTypedList writes the element count and then each element behind its own
                    // presence marker, so null elements survive the trip. A null list is written
                    // as a count of -1, which case 34 turns back into null.
                    data.writeTypedList(segments);
                    if (!remote.transact(34, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().replaceSegments(downloadId, segments);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void appendSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(downloadId);
                    // Same layout as replaceSegments; only code 35 tells the two apart on the
                    // serving side.
                    data.writeTypedList(segments);
                    if (!remote.transact(35, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().appendSegments(downloadId, segments);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(DownloadCacheListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The listener's binder is passed by reference rather than its contents, so
                    // the serving side can call back into this process. A null listener sends a
                    // null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!remote.transact(36, data, reply, 0) && getDefaultImpl() != null) {
                        // The fallback receives the caller's listener object itself.
                        getDefaultImpl().registerListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Binder calls this on the serving side for each incoming transaction. Returning true
         * reports that the code was handled, and the reply Parcel then goes back to the proxy.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION: answer with the interface descriptor
            if (code == INTERFACE_TRANSACTION) {
                // Answering with the descriptor lets a client ask this binder which interface it
                // serves.
                reply.writeString("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                return true;
            }
            // Each case mirrors the Proxy method with the same code. It checks the token with
            // enforceInterface, reads the arguments in writing order, calls the method, writes the
            // no-exception status and then any result. An exception thrown by the method skips
            // writeNoException and leaves it to Binder's own handling.
            switch (code) {
                case 1: {
                    // enforceInterface throws when the token is not this descriptor, so a call
                    // meant for another interface never reaches clearAll.
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    clearAll();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // writeNoException must come before the result, because the proxy reads the
                    // status first and only then the int.
                    boolean result = hasTask(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The int read here is the downloadId the proxy wrote right after the token.
                    DownloadInfo result = loadInfo(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Presence marker first, then the value with PARCELABLE_WRITE_RETURN_VALUE.
                        // This is the layout the proxy's CREATOR read expects.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    List<DownloadInfo> result = findInfosByTag(data.readString());
                    reply.writeNoException();
                    // A null list is written as -1 and an empty one as count 0; the proxy's
                    // createTypedArrayList turns them back into null and an empty list.
                    reply.writeTypedList(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    List<DownloadInfo> result = findInfosByName(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    List<DownloadInfo> result = findInfosByPath(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    List<DownloadInfo> result = findInfosByHost(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // No arguments are read, because the proxy wrote only the token for code 8.
                    List<DownloadInfo> result = findAllInfos();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The list is written element by element with presence markers, matching the
                    // DownloadSegment read in the proxy.
                    List<DownloadSegment> result = findSegments(data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Nothing follows the status, matching the void deleteInfo proxy, which reads
                    // only the exception status.
                    deleteInfo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A presence int of 0 yields null without calling the CREATOR, so the
                    // subclass's addSegment can receive null from a remote caller.
                    DownloadSegment arg = data.readInt() != 0 ? DownloadSegment.CREATOR.createFromParcel(data) : null;
                    addSegment(arg);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadSegment arg = data.readInt() != 0 ? DownloadSegment.CREATOR.createFromParcel(data) : null;
                    updateSegment(arg);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The values are read as int, int, long within one call expression. Java
                    // evaluates call arguments left to right, which keeps the reads in step with
                    // the proxy's writes.
                    updateSegmentOffset(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Three ints then a long, read left to right to match the proxy's write order
                    // for code 14.
                    updateSegmentTime(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Four ints in parameter order; the last two are rangeStart and rangeEnd.
                    updateSegmentRange(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Two ints read left to right; a null result is sent as a lone 0 marker.
                    DownloadInfo result = findInfoByIds(data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Reads the presence marker before the CREATOR, so saveInfo may be handed
                    // null.
                    DownloadInfo arg = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = saveInfo(arg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean result = isCompleted(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean result = isDownloading(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    flushCache();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findCachedInfo(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Reads int, long, string, string in one call expression; left-to-right
                    // evaluation keeps this in step with the proxy's writes.
                    DownloadInfo result = findInfoByKeys(data.readInt(), data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Int then long, then the nullable DownloadInfo reply used by every lookup of
                    // this shape.
                    DownloadInfo result = findInfoByIdAndTime(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findInfoByIdAndSize(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findInfoByNumber(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findInfoAtOffset(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findLatestInfo(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findCompletedInfo(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findLastInfo(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    DownloadInfo result = findInfo(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // No arguments are read; the boolean goes back as 1 or 0.
                    boolean result = isEmpty();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    boolean result = hasUnfinished();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same nullable-argument read as case 17, but nothing beyond the status goes
                    // back.
                    DownloadInfo arg = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    updateInfo(arg);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A -1 count comes back as null here, so replaceSegments can receive a null
                    // list as well as null elements inside it.
                    replaceSegments(data.readInt(), data.createTypedArrayList(DownloadSegment.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same list handling as case 34.
                    appendSegments(data.readInt(), data.createTypedArrayList(DownloadSegment.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 36: {
                    data.enforceInterface("com.ss.aoooooo.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The received binder, which may be null, is turned into a
                    // DownloadCacheListener by that type's Stub.asInterface before
                    // registerListener sees it.
                    registerListener(DownloadCacheListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 36 go to Binder's default handling, which returns false
                    // for codes it does not handle. That false is the result the proxies test
                    // before falling back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Transaction code 1. The codes follow the order of these declarations, and each Proxy method
     * and onTransact case must keep that same number.
     */
    void clearAll() throws RemoteException;

    boolean hasTask(int downloadId) throws RemoteException;

    /**
     * Code 3; a null return crosses the wire as a lone 0 marker and comes back as null.
     */
    DownloadInfo loadInfo(int downloadId) throws RemoteException;

    /**
     * Code 4; a null tag reaches the implementation as null when called remotely.
     */
    List<DownloadInfo> findInfosByTag(String tag) throws RemoteException;

    List<DownloadInfo> findInfosByName(String name) throws RemoteException;

    List<DownloadInfo> findInfosByPath(String path) throws RemoteException;

    List<DownloadInfo> findInfosByHost(String host) throws RemoteException;

    List<DownloadInfo> findAllInfos() throws RemoteException;

    /**
     * Code 9; the only list read with the DownloadSegment CREATOR.
     */
    List<DownloadSegment> findSegments(int downloadId) throws RemoteException;

    void deleteInfo(int downloadId) throws RemoteException;

    /**
     * Code 11; a remote caller's null segment arrives here as null.
     */
    void addSegment(DownloadSegment segment) throws RemoteException;

    void updateSegment(DownloadSegment segment) throws RemoteException;

    /**
     * Code 13; a remote call delivers these three values in declared order.
     */
    void updateSegmentOffset(int downloadId, int segmentIndex, long currentOffset) throws RemoteException;

    void updateSegmentTime(int downloadId, int type, int segmentIndex, long time) throws RemoteException;

    void updateSegmentRange(int downloadId, int segmentIndex, int rangeStart, int rangeEnd) throws RemoteException;

    DownloadInfo findInfoByIds(int downloadId, int segmentIndex) throws RemoteException;

    /**
     * Code 17; the argument may be null, and the boolean result crosses as 1 or 0.
     */
    boolean saveInfo(DownloadInfo info) throws RemoteException;

    boolean isCompleted(int downloadId) throws RemoteException;

    boolean isDownloading(int downloadId) throws RemoteException;

    void flushCache() throws RemoteException;

    DownloadInfo findCachedInfo(int downloadId) throws RemoteException;

    /**
     * Code 22; name and path may each be null on a remote call.
     */
    DownloadInfo findInfoByKeys(int downloadId, long segmentId, String name, String path) throws RemoteException;

    DownloadInfo findInfoByIdAndTime(int downloadId, long time) throws RemoteException;

    DownloadInfo findInfoByIdAndSize(int downloadId, long totalSize) throws RemoteException;

    DownloadInfo findInfoByNumber(int downloadId) throws RemoteException;

    DownloadInfo findInfoAtOffset(int downloadId, long currentOffset) throws RemoteException;

    DownloadInfo findLatestInfo(int downloadId, long maxAge) throws RemoteException;

    DownloadInfo findCompletedInfo(int downloadId, long downloadKey) throws RemoteException;

    DownloadInfo findLastInfo(int downloadId) throws RemoteException;

    DownloadInfo findInfo(int downloadId) throws RemoteException;

    boolean isEmpty() throws RemoteException;

    boolean hasUnfinished() throws RemoteException;

    /**
     * Code 33; the argument may be null on a remote call.
     */
    void updateInfo(DownloadInfo info) throws RemoteException;

    /**
     * Code 34; when called remotely, both the list and its elements may be null.
     */
    void replaceSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException;

    void appendSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException;

    /**
     * Code 36, the last code; a remote call delivers the listener rebuilt from its binder, or the
     * result of asInterface on a null binder.
     */
    void registerListener(DownloadCacheListener listener) throws RemoteException;
}
