/*
 * Keeps download records by id and segment lists by download id in two maps. Both maps are loaded
 * from the infos and segments tables in the constructor. Every change touches only the maps;
 * flushCache replaces both tables with their contents and then tells registered listeners. Until
 * then, changes exist only in memory. loadInfo, and findInfo as a fallback, read the database, so
 * they see the last flushed state.
 */
package com.ss.aoooooo.socialbase.downloader.sqlcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ss.aoooooo.socialbase.downloader.model.DownloadInfo;
import com.ss.aoooooo.socialbase.downloader.model.DownloadSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * The download cache: an in-memory cache in front of SQLite. Writes change the memory cache,
 * flushCache writes it to the database, and the cache is filled from the database when created.
 * Calls arrive on binder threads, so every method is synchronized.
 */
public class SqlDownloadCacheImpl extends SqlDownloadCache.Stub {
    private static final String DB_NAME = "download_cache.db";
    private static final String INFOS = "infos";
    private static final String SEGMENTS = "segments";

    private final SQLiteOpenHelper helper;
    /**
     * Insertion order is kept, so findAllInfos and flushCache list records in the order they were
     * first added.
     */
    private final Map<Integer, DownloadInfo> infos = new LinkedHashMap<>();
    /**
     * Lists may hold several segments with the same index; lookups use the first one found.
     */
    private final Map<Integer, List<DownloadSegment>> segments = new LinkedHashMap<>();
    /**
     * Keeps remote listeners and drops those whose process has died.
     */
    private final RemoteCallbackList<DownloadCacheListener> listeners = new RemoteCallbackList<>();

    public SqlDownloadCacheImpl(Context context) {
        // Schema version 1 with an empty onUpgrade.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column order here fixes the indices read in queryInfos and in the constructor,
                // because both query all columns.
                db.execSQL("CREATE TABLE " + INFOS + " (id INTEGER PRIMARY KEY, name TEXT, path TEXT, tag TEXT, url TEXT,"
                        + " status INTEGER, totalSize INTEGER, currentOffset INTEGER, updateTime INTEGER)");
                db.execSQL("CREATE TABLE " + SEGMENTS + " (downloadId INTEGER, segmentIndex INTEGER, rangeStart INTEGER,"
                        + " rangeEnd INTEGER, currentOffset INTEGER, type INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // A null selection loads every stored record; the database is opened on the constructing
        // thread.
        for (DownloadInfo info : queryInfos(null, null)) {
            infos.put(info.id, info);
        }
        try (Cursor c = helper.getReadableDatabase().query(SEGMENTS, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                DownloadSegment segment = new DownloadSegment();
                segment.downloadId = c.getInt(0);
                segment.segmentIndex = c.getInt(1);
                segment.rangeStart = c.getInt(2);
                segment.rangeEnd = c.getInt(3);
                segment.currentOffset = c.getLong(4);
                segment.type = c.getInt(5);
                segment.time = c.getLong(6);
                // Segments are grouped under their stored downloadId in the order the database
                // returns them.
                segmentsOf(segment.downloadId).add(segment);
            }
        }
    }

    private List<DownloadInfo> queryInfos(String selection, String[] args) {
        List<DownloadInfo> result = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(INFOS, null, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = c.getInt(0);
                info.name = c.getString(1);
                info.path = c.getString(2);
                info.tag = c.getString(3);
                info.url = c.getString(4);
                info.status = c.getInt(5);
                info.totalSize = c.getLong(6);
                info.currentOffset = c.getLong(7);
                info.updateTime = c.getLong(8);
                result.add(info);
            }
        }
        return result;
    }

    private List<DownloadSegment> segmentsOf(int downloadId) {
        // Creates the list on first use; read-only lookups use getOrDefault so that they do not
        // add empty entries.
        return segments.computeIfAbsent(downloadId, id -> new ArrayList<>());
    }

    /**
     * The long index is compared with the int field, and the first match in list order wins.
     */
    private DownloadSegment findSegment(int downloadId, long segmentIndex) {
        for (DownloadSegment segment : segments.getOrDefault(downloadId, Collections.emptyList())) {
            if (segment.segmentIndex == segmentIndex) {
                return segment;
            }
        }
        return null;
    }

    @Override
    public synchronized void clearAll() {
        // Clears memory and both tables at once, without a flush and without telling listeners.
        infos.clear();
        segments.clear();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(INFOS, null, null);
        db.delete(SEGMENTS, null, null);
    }

    @Override
    public synchronized boolean hasTask(int downloadId) {
        // Checks memory only, so a task saved but not yet flushed counts, and a deleted one does
        // not.
        return infos.containsKey(downloadId);
    }

    @Override
    public synchronized DownloadInfo loadInfo(int downloadId) {
        // Reads the database, not memory, so the result is the state at the last flush; id is the
        // primary key, so at most one row matches.
        List<DownloadInfo> found = queryInfos("id = ?", new String[]{String.valueOf(downloadId)});
        return found.isEmpty() ? null : found.get(0);
    }

    private List<DownloadInfo> findInfosBy(Function<DownloadInfo, String> field, String value) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            // Objects.equals lets a null value match records whose field is null.
            if (Objects.equals(field.apply(info), value)) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public synchronized List<DownloadInfo> findInfosByTag(String tag) {
        return findInfosBy(info -> info.tag, tag);
    }

    @Override
    public synchronized List<DownloadInfo> findInfosByName(String name) {
        return findInfosBy(info -> info.name, name);
    }

    @Override
    public synchronized List<DownloadInfo> findInfosByPath(String path) {
        return findInfosBy(info -> info.path, path);
    }

    @Override
    public synchronized List<DownloadInfo> findInfosByHost(String host) {
        // Compares the host of each record's url; a null url, or a url without a host, yields null
        // and matches a null host.
        return findInfosBy(info -> info.url == null ? null : Uri.parse(info.url).getHost(), host);
    }

    @Override
    public synchronized List<DownloadInfo> findAllInfos() {
        // A new list, but it holds the cached objects themselves, so changes made to them in this
        // process change the cache.
        return new ArrayList<>(infos.values());
    }

    @Override
    public synchronized List<DownloadSegment> findSegments(int downloadId) {
        // A sorted copy; the stored order is left as it is. Example: stored indices 2, 0, 1 come
        // back as 0, 1, 2.
        List<DownloadSegment> result = new ArrayList<>(segments.getOrDefault(downloadId, Collections.emptyList()));
        result.sort(Comparator.comparingInt(segment -> segment.segmentIndex));
        return result;
    }

    @Override
    public synchronized void deleteInfo(int downloadId) {
        // Only memory changes. Until the next flush the database still holds the record, so
        // findInfo can still return it through loadInfo.
        infos.remove(downloadId);
        segments.remove(downloadId);
    }

    @Override
    public synchronized void addSegment(DownloadSegment segment) {
        if (segment != null) {
            // Added even if another segment has the same index or no record exists for that
            // download.
            segmentsOf(segment.downloadId).add(segment);
        }
    }

    @Override
    public synchronized void updateSegment(DownloadSegment segment) {
        if (segment == null) {
            return;
        }
        // Replaces the first segment with the same index, keeping its position; an unknown index
        // is ignored, not added.
        DownloadSegment old = findSegment(segment.downloadId, segment.segmentIndex);
        if (old != null) {
            List<DownloadSegment> list = segments.get(segment.downloadId);
            list.set(list.indexOf(old), segment);
        }
    }

    @Override
    public synchronized void updateSegmentOffset(int downloadId, int segmentIndex, long currentOffset) {
        // Changes the stored object in place, so the new offset reaches the database only on the
        // next flush.
        DownloadSegment segment = findSegment(downloadId, segmentIndex);
        if (segment != null) {
            segment.currentOffset = currentOffset;
        }
    }

    @Override
    public synchronized void updateSegmentTime(int downloadId, int type, int segmentIndex, long time) {
        DownloadSegment segment = findSegment(downloadId, segmentIndex);
        if (segment != null) {
            segment.type = type;
            segment.time = time;
        }
    }

    @Override
    public synchronized void updateSegmentRange(int downloadId, int segmentIndex, int rangeStart, int rangeEnd) {
        DownloadSegment segment = findSegment(downloadId, segmentIndex);
        if (segment != null) {
            segment.rangeStart = rangeStart;
            segment.rangeEnd = rangeEnd;
        }
    }

    @Override
    public synchronized DownloadInfo findInfoByIds(int downloadId, int segmentIndex) {
        // Returns the cached record only when the segment exists; it is null if segments exist
        // without a record.
        return findSegment(downloadId, segmentIndex) != null ? infos.get(downloadId) : null;
    }

    @Override
    public synchronized boolean saveInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // Every save stamps the current time, discarding the caller's value and changing the
        // passed object. findInfoByIdAndTime and findLatestInfo compare against this stamp.
        info.updateTime = System.currentTimeMillis();
        // Inserts a new record or replaces the one with the same id.
        infos.put(info.id, info);
        return true;
    }

    @Override
    public synchronized boolean isCompleted(int downloadId) {
        DownloadInfo info = infos.get(downloadId);
        // A missing record counts as not completed.
        return info != null && info.status == DownloadInfo.STATUS_COMPLETED;
    }

    @Override
    public synchronized boolean isDownloading(int downloadId) {
        DownloadInfo info = infos.get(downloadId);
        return info != null && info.status == DownloadInfo.STATUS_DOWNLOADING;
    }

    /**
     * Writes the whole memory cache in one transaction, so the database then holds exactly the
     * cache, and tells every registered listener.
     */
    @Override
    public synchronized void flushCache() {
        // If anything throws before setTransactionSuccessful, endTransaction rolls back: the
        // tables keep the previous flush, and the exception leaves before any listener is called.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(INFOS, null, null);
            db.delete(SEGMENTS, null, null);
            for (DownloadInfo info : infos.values()) {
                ContentValues values = new ContentValues();
                values.put("id", info.id);
                values.put("name", info.name);
                values.put("path", info.path);
                values.put("tag", info.tag);
                values.put("url", info.url);
                values.put("status", info.status);
                values.put("totalSize", info.totalSize);
                values.put("currentOffset", info.currentOffset);
                values.put("updateTime", info.updateTime);
                db.insert(INFOS, null, values);
            }
            for (Map.Entry<Integer, List<DownloadSegment>> entry : segments.entrySet()) {
                for (DownloadSegment segment : entry.getValue()) {
                    ContentValues values = new ContentValues();
                    // The map key is stored, not segment.downloadId, so segments appended under
                    // another id are written under that id.
                    values.put("downloadId", entry.getKey());
                    values.put("segmentIndex", segment.segmentIndex);
                    values.put("rangeStart", segment.rangeStart);
                    values.put("rangeEnd", segment.rangeEnd);
                    values.put("currentOffset", segment.currentOffset);
                    values.put("type", segment.type);
                    values.put("time", segment.time);
                    db.insert(SEGMENTS, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Starts after the transaction has ended, so listeners see the new tables. Listeners are
        // called while this object's lock is still held, and finishBroadcast must follow
        // beginBroadcast, which the finally block ensures.
        int count = listeners.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    listeners.getBroadcastItem(i).onCacheFlushed();
                } catch (RemoteException e) {
                    // the listener's process has died; RemoteCallbackList drops it
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    @Override
    public synchronized DownloadInfo findCachedInfo(int downloadId) {
        // Memory only; unlike findInfo, there is no database fallback.
        return infos.get(downloadId);
    }

    /**
     * Null name or path match any.
     */
    @Override
    public synchronized DownloadInfo findInfoByKeys(int downloadId, long segmentId, String name, String path) {
        // Example: a null name with path "/a" matches a record of any name whose path is "/a",
        // provided the segment exists.
        DownloadInfo info = infos.get(downloadId);
        if (info == null || findSegment(downloadId, segmentId) == null
                || (name != null && !name.equals(info.name)) || (path != null && !path.equals(info.path))) {
            return null;
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo findInfoByIdAndTime(int downloadId, long time) {
        DownloadInfo info = infos.get(downloadId);
        // Inclusive: a record saved exactly at the given time is returned.
        return info != null && info.updateTime >= time ? info : null;
    }

    @Override
    public synchronized DownloadInfo findInfoByIdAndSize(int downloadId, long totalSize) {
        DownloadInfo info = infos.get(downloadId);
        // Needs an exact size match.
        return info != null && info.totalSize == totalSize ? info : null;
    }

    @Override
    public synchronized DownloadInfo findInfoByNumber(int downloadId) {
        // Same result as findInfo.
        return findInfo(downloadId);
    }

    @Override
    public synchronized DownloadInfo findInfoAtOffset(int downloadId, long currentOffset) {
        DownloadInfo info = infos.get(downloadId);
        // Needs an exact offset match.
        return info != null && info.currentOffset == currentOffset ? info : null;
    }

    @Override
    public synchronized DownloadInfo findLatestInfo(int downloadId, long maxAge) {
        DownloadInfo info = infos.get(downloadId);
        // Age is measured in milliseconds from the last save. Example: a record saved 1000 ms ago
        // with maxAge 5000 is returned; with maxAge 500 the result is null.
        return info != null && System.currentTimeMillis() - info.updateTime <= maxAge ? info : null;
    }

    /**
     * downloadKey is the caller's own and is not stored.
     */
    @Override
    public synchronized DownloadInfo findCompletedInfo(int downloadId, long downloadKey) {
        // Null unless the cached record's status is STATUS_COMPLETED.
        return isCompleted(downloadId) ? infos.get(downloadId) : null;
    }

    @Override
    public synchronized DownloadInfo findLastInfo(int downloadId) {
        // Same result as findInfo.
        return findInfo(downloadId);
    }

    /**
     * The memory cache first, else what was last flushed.
     */
    @Override
    public synchronized DownloadInfo findInfo(int downloadId) {
        DownloadInfo info = infos.get(downloadId);
        // The fallback can return a record that was deleted, or an older state of one changed,
        // since the last flush.
        return info != null ? info : loadInfo(downloadId);
    }

    @Override
    public synchronized boolean isEmpty() {
        // Memory only; segments are not counted.
        return infos.isEmpty();
    }

    @Override
    public synchronized boolean hasUnfinished() {
        for (DownloadInfo info : infos.values()) {
            // Every status other than STATUS_COMPLETED counts as unfinished; an empty cache
            // returns false.
            if (info.status != DownloadInfo.STATUS_COMPLETED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void updateInfo(DownloadInfo info) {
        // Replaces only records that already exist, leaving updateTime as given; unknown ids are
        // ignored, unlike saveInfo.
        if (info != null && infos.containsKey(info.id)) {
            infos.put(info.id, info);
        }
    }

    @Override
    public synchronized void replaceSegments(int downloadId, List<DownloadSegment> list) {
        // A null list keeps the current segments. An empty list removes them all and leaves no
        // entry for the id.
        if (list != null) {
            segments.remove(downloadId);
            appendSegments(downloadId, list);
        }
    }

    @Override
    public synchronized void appendSegments(int downloadId, List<DownloadSegment> list) {
        if (list == null) {
            return;
        }
        // Null elements are skipped, and each segment is stored under the given id whatever its
        // own downloadId says.
        for (DownloadSegment segment : list) {
            if (segment != null) {
                segmentsOf(downloadId).add(segment);
            }
        }
    }

    @Override
    public synchronized void registerListener(DownloadCacheListener listener) {
        if (listener != null) {
            // Null is ignored; listeners are only called from flushCache.
            listeners.register(listener);
        }
    }
}
