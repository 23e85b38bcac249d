/*
 * Chains two media store lookups: a video file's absolute path gives its row id and content Uri,
 * and that id gives the file path in the thumbnails table. Both go through firstValue, which
 * returns one column of the first matching row or null. A null Uri from the first step therefore
 * makes the second return null too.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds a video's media store row and the thumbnail that the media store keeps for it.
 */
public class ExtractThumbUtility {

    /**
     * @return the content Uri of the media store row for the file, null when it has none
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        String id = firstValue(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        // The id comes back as text and is parsed to a long so it can be appended to the videos
        // content Uri.
        return id == null ? null : ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
    }

    /**
     * @return the path of the video's thumbnail file, null when the media store has none
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri videoUri) {
        if (videoUri == null) {
            return null;
        }
        return firstValue(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID, String.valueOf(ContentUris.parseId(videoUri)));
    }

    private static String firstValue(Context context, Uri uri, String column, String whereColumn, String value) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, whereColumn + " = ?",
                new String[]{value}, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read; when nothing matches, the result is null.
        String first = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return first;
    }
}
