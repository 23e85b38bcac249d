/*
 * Keeps video and thumbnail rows in an in-memory SQLite database; the third URI segment picks the
 * table, and a fourth segment is read as a row id and added to the selection.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric, the app's host,
 * does not have. Video and video-thumbnail rows are kept in an SQLite database in memory and
 * answer query, insert and delete on content://media/external/video/media and
 * .../video/thumbnails, an id appended to the URI included. The start and the tests register it
 * with Robolectric.setupContentProvider; the app's manifest does not name it.
 */
public class MediaProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, mime_type TEXT, date_added INTEGER, duration INTEGER, resolution TEXT)");
        database.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
        return true;
    }

    /**
     * Fills a video row from a real file as the device's scanner would; the duration in ms and the
     * resolution are given, and so is the thumbnail image, which may be null.
     */
    public static Uri addVideo(ContentResolver resolver, File file, long duration, String resolution, File thumbnail) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.MIME_TYPE,
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()));
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        Uri video = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (thumbnail != null) {
            values = new ContentValues();
            values.put(MediaStore.Video.Thumbnails.DATA, thumbnail.getAbsolutePath());
            values.put(MediaStore.Video.Thumbnails.VIDEO_ID, ContentUris.parseId(video));
            resolver.insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
        }
        return video;
    }

    /** "media" or "thumbnails", the third segment of the URI. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return hasId(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, where the platform's media provider updates the matching
        // rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform's provider returns the row's MIME type.
        return null;
    }
}
