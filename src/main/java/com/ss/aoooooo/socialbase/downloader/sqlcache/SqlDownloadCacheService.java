/*
 * Runs the download cache as a bound service. onCreate builds one SqlDownloadCacheImpl over the
 * service context, and onBind returns that same object to every client that binds.
 */
package com.ss.aoooooo.socialbase.downloader.sqlcache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the app's download cache. A caller binds this service and wraps the binder with
 * SqlDownloadCache.Stub.asInterface: in this process that is the cache itself, elsewhere a Proxy.
 */
public class SqlDownloadCacheService extends Service {
    private SqlDownloadCacheImpl cache;

    @Override
    public void onCreate() {
        super.onCreate();
        cache = new SqlDownloadCacheImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return cache;
    }
}
