/*
 * Binder interface with one call, onCacheFlushed. The Stub runs in the listener's process and maps
 * transaction code 1 onto that method. The Proxy runs in the caller's process and packs the call
 * into transaction 1 with the interface token. asInterface picks one of the two, so the same code
 * works whether or not the listener lives in the same process.
 */
package com.ss.aoooooo.socialbase.downloader.sqlcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of a download cache listener. The cache calls it after every flush; a listener
 * registered from another process is called back in that process.
 */
public interface DownloadCacheListener extends IInterface {

    /**
     * Listener half, implemented in the process that registers the listener.
     */
    public static abstract class Stub extends Binder implements DownloadCacheListener {
        /**
         * Written as the interface token by the Proxy and checked by enforceInterface, so both
         * processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.ss.aoooooo.socialbase.downloader.db.IDownloadCacheListenerAidl";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it and
            // same-process callers skip the binder.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub itself in the process that owns it, a Proxy anywhere else.
         */
        public static DownloadCacheListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process and can be called directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DownloadCacheListener) {
                return (DownloadCacheListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard descriptor query is answered with the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Code 1 must match the code the Proxy sends; a mismatch falls through to Binder's
            // default handling.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onCacheFlushed();
                // Tells the Proxy's readException that the call succeeded.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Cache half: carries the call to the listener's process.
         */
        private static class Proxy implements DownloadCacheListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCacheFlushed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so the caller waits until the listener
                    // has returned.
                    remote.transact(1, data, reply, 0);
                    // Rethrows in the caller's process any exception the listener side wrote to
                    // the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so neither parcel is
                    // leaked.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Transaction 1: the cache was written to the database.
     */
    void onCacheFlushed() throws RemoteException;
}
