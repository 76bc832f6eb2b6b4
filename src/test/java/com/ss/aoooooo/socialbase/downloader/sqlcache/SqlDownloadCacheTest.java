/*
 * Exercises SqlDownloadCache in two ways: directly on the object the service hands out, and
 * through a Stub Proxy whose every call is written to a Parcel and replayed on the service binder.
 * exercise runs the same script of saves, lookups, segment updates, flushes and deletes against
 * both, so the two paths must agree. The other tests check three things: a listener passed through
 * the proxy is called on flush, flushed data is read back by a fresh SqlDownloadCacheImpl, and the
 * Stub falls back to its default implementation.
 */
package com.ss.aoooooo.socialbase.downloader.sqlcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.aoooooo.socialbase.downloader.model.DownloadInfo;
import com.ss.aoooooo.socialbase.downloader.model.DownloadSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlDownloadCacheTest {
    private IBinder serviceBinder;

    @Before
    public void bind() {
        // setupService runs onCreate, so onBind returns the cache built there. onBind ignores its
        // intent, so null is passed.
        serviceBinder = Robolectric.setupService(SqlDownloadCacheService.class).onBind(null);
    }

    /** A binder of another process: no local interface, every call crosses a Parcel. */
    private SqlDownloadCache remote() {
        SqlDownloadCache proxy = SqlDownloadCache.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null stops asInterface from taking the local object, so it wraps this
                // binder in a Proxy.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the marshalled call to the real service binder, whose Stub unpacks it,
                // runs it on the cache and writes the reply.
                return serviceBinder.transact(code, data, reply, flags);
            }
        });
        assertNotSame(serviceBinder, proxy);
        return proxy;
    }

    /**
     * Every task built here shares the path and a totalSize of 1000, so findInfosByPath matches
     * both tasks and findInfoByIdAndSize(1, 1000) finds task 1.
     */
    private static DownloadInfo info(int id, String tag, String url, int status) {
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        info.name = "file" + id;
        info.path = "/sdcard/dl";
        info.tag = tag;
        info.url = url;
        info.status = status;
        info.totalSize = 1000;
        return info;
    }

    private static DownloadSegment segment(int downloadId, int index) {
        DownloadSegment segment = new DownloadSegment();
        segment.downloadId = downloadId;
        segment.segmentIndex = index;
        segment.rangeEnd = 499;
        return segment;
    }

    /** The calls a downloader makes, from saving a task to reading back what was flushed. */
    private static void exercise(SqlDownloadCache cache) throws RemoteException {
        // A null info is refused with false. A null segment, a null list and a null entry inside a
        // list are all ignored without throwing.
        assertTrue(cache.isEmpty());
        assertTrue(cache.saveInfo(info(1, "game", "https://cdn.example.com/a.apk", DownloadInfo.STATUS_DOWNLOADING)));
        assertTrue(cache.saveInfo(info(2, null, "https://res.example.org/b.zip", DownloadInfo.STATUS_COMPLETED)));
        assertFalse(cache.saveInfo(null));
        cache.addSegment(null);
        cache.appendSegments(1, Arrays.asList(segment(1, 1), null, segment(1, 0)));
        cache.appendSegments(1, null);
        cache.addSegment(segment(2, 0));

        assertTrue(cache.hasTask(1));
        assertTrue(cache.isDownloading(1));
        assertTrue(cache.isCompleted(2));
        assertTrue(cache.hasUnfinished());
        assertEquals(1, cache.findInfosByTag("game").get(0).id);
        assertEquals(2, cache.findInfosByTag(null).get(0).id);
        assertEquals(2, cache.findInfosByName("file2").get(0).id);
        assertEquals(2, cache.findInfosByPath("/sdcard/dl").size());
        // The host lookup matches the host part of each task's url.
        assertEquals(2, cache.findInfosByHost("res.example.org").get(0).id);
        assertEquals(Collections.emptyList(), cache.findInfosByName("none"));
        // Segments come back ordered by index: appended as 1 then 0, index 0 comes first.
        assertEquals(0, cache.findSegments(1).get(0).segmentIndex);
        assertEquals(Collections.emptyList(), cache.findSegments(9));

        // The updates address a segment by download id and index, so (1, 1) is the second segment.
        // updateSegmentTime takes the type before the index and the time last.
        cache.updateSegmentOffset(1, 1, 700);
        cache.updateSegmentRange(1, 1, 500, 999);
        cache.updateSegmentTime(1, 3, 1, 42);
        DownloadSegment updated = cache.findSegments(1).get(1);
        assertEquals(700, updated.currentOffset);
        assertEquals(500, updated.rangeStart);
        assertEquals(999, updated.rangeEnd);
        assertEquals(3, updated.type);
        assertEquals(42, updated.time);

        assertEquals(1, cache.findInfoByIds(1, 1).id);
        assertNull(cache.findInfoByIds(1, 5));
        assertEquals(1, cache.findInfoByKeys(1, 0, "file1", null).id);
        assertNull(cache.findInfoByKeys(1, 0, "other", null));
        assertEquals(1, cache.findInfoByIdAndSize(1, 1000).id);
        assertNull(cache.findInfoAtOffset(1, 5));
        assertEquals(1, cache.findLatestInfo(1, 60000).id);
        assertNull(cache.findInfoByIdAndTime(1, System.currentTimeMillis() + 60000));
        assertNull(cache.findCompletedInfo(1, 77));
        assertEquals(2, cache.findCompletedInfo(2, 77).id);

        // loadInfo reads only what was flushed, so task 1 is missing until the first flushCache.
        assertNull(cache.loadInfo(1));
        cache.flushCache();
        assertEquals("https://cdn.example.com/a.apk", cache.loadInfo(1).url);
        // deleteInfo removes the task and its segments from the lookups at once, but its flushed
        // copy stays readable through loadInfo until the next flush.
        cache.deleteInfo(2);
        assertFalse(cache.hasTask(2));
        assertEquals(Collections.emptyList(), cache.findSegments(2));
        assertEquals(2, cache.loadInfo(2).id);
        cache.flushCache();
        assertNull(cache.loadInfo(2));
        assertEquals(1, cache.findAllInfos().size());

        // replaceSegments swaps the whole list, so afterwards index 4 is the only segment.
        cache.replaceSegments(1, new ArrayList<>(Collections.singletonList(segment(1, 4))));
        assertEquals(4, cache.findSegments(1).get(0).segmentIndex);
        cache.clearAll();
        assertTrue(cache.isEmpty());
        assertNull(cache.findInfo(1));
    }

    @Test
    public void boundInProcessHandsOutTheCacheItself() throws RemoteException {
        // In process, asInterface finds the local interface and returns the service binder itself
        // rather than a Proxy.
        SqlDownloadCache cache = SqlDownloadCache.Stub.asInterface(serviceBinder);
        assertSame(serviceBinder, cache);
        exercise(cache);
    }

    @Test
    public void everyCallCrossesAParcelThroughTheProxy() throws RemoteException {
        exercise(remote());
    }

    @Test
    public void listenerRegisteredThroughProxyIsCalledOnFlushAndDataSurvivesRestart() throws RemoteException {
        AtomicInteger flushes = new AtomicInteger();
        SqlDownloadCache cache = remote();
        // The listener Stub crosses the proxy as a binder. The later null registration must be
        // ignored, so one flush gives exactly one callback.
        cache.registerListener(new DownloadCacheListener.Stub() {
            @Override
            public void onCacheFlushed() {
                flushes.incrementAndGet();
            }
        });
        cache.registerListener(null);
        cache.saveInfo(info(5, "t", "https://cdn.example.com/c.apk", DownloadInfo.STATUS_DOWNLOADING));
        cache.addSegment(segment(5, 0));
        cache.flushCache();
        assertEquals(1, flushes.get());

        // A new impl over the same application reads task 5 and its segment back from what the
        // flush wrote.
        SqlDownloadCache restarted = new SqlDownloadCacheImpl(RuntimeEnvironment.getApplication());
        assertEquals("t", restarted.findCachedInfo(5).tag);
        assertEquals(499, restarted.findSegments(5).get(0).rangeEnd);
    }

    @Test
    public void unhandledCodeFallsBackToDefaultImpl() throws RemoteException {
        // A bare Binder does not handle these calls, so the test relies on the Proxy sending them
        // to the default impl.
        SqlDownloadCache unhandled = SqlDownloadCache.Stub.asInterface(new Binder());
        SqlDownloadCache fallback = SqlDownloadCache.Stub.asInterface(serviceBinder);
        // setDefaultImpl succeeds only the first time, and a second call returns false and keeps
        // the first impl.
        assertTrue(SqlDownloadCache.Stub.setDefaultImpl(fallback));
        assertFalse(SqlDownloadCache.Stub.setDefaultImpl(remote()));
        assertSame(fallback, SqlDownloadCache.Stub.getDefaultImpl());

        fallback.saveInfo(info(8, null, null, DownloadInfo.STATUS_COMPLETED));
        assertTrue(unhandled.isCompleted(8));
        assertEquals(8, unhandled.findInfo(8).id);
    }
}
