/*
 * Queries the media store's external video table through one private helper that turns every row
 * into a VideoData, sorted by file path. Folder views narrow that query with a path prefix, then
 * keep only files whose parent is exactly that folder. The folder list is worked out in memory
 * from an already fetched video list rather than queried. Deletion looks each video's row up by id
 * to learn its file before removing both.
 */
package maxplayer.video.maxplaer.OtherClass;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import maxplayer.video.maxplaer.OtherClass.Utils.FolderData;

/**
 * Reads the videos and their folders from the device's media store, and deletes videos.
 */
public class videosandFoldersUtility {

    /**
     * This order fixes the column indexes that fetchVideos reads, 0 for _ID through 8 for SIZE;
     * adding or moving a column means changing both.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};
    private Context context;

    public videosandFoldersUtility(Context context) {
        this.context = context;
    }

    public List<VideoData> fetchAllVideos() {
        return fetchVideos(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    /**
     * @return the videos whose file lies directly in the folder, not in one of its subfolders
     */
    public List<VideoData> fetchVideosByFolder(String folderPath) {
        // The prefix with a slash excludes sibling folders such as Movies2 for Movies, but still
        // matches subfolders like Movies/Clips, which the loop below removes.
        List<VideoData> videos = fetchVideos(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folderPath + "/%"});
        Iterator<VideoData> iterator = videos.iterator();
        while (iterator.hasNext()) {
            if (!folderPath.equals(new File(iterator.next().getData()).getParent())) {
                iterator.remove();
            }
        }
        return videos;
    }

    /**
     * @return the folders of the given videos, in their order, each with its count of videos
     */
    public List<FolderData> fetchFolders(List<VideoData> videos) {
        // LinkedHashMap keeps first-seen order; since videos arrive sorted by path,
        // Movies/Birthday, Movies/Clips/Clip, Movies/Holiday and Movies2/Trailer yield Movies (2),
        // Clips (1), Movies2 (1).
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (VideoData video : videos) {
            String folderPath = new File(video.getData()).getParent();
            Integer count = counts.get(folderPath);
            counts.put(folderPath, count == null ? 1 : count + 1);
        }
        List<FolderData> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> folder : counts.entrySet()) {
            folders.add(new FolderData(new File(folder.getKey()).getName(), folder.getKey(), folder.getValue()));
        }
        return folders;
    }

    /**
     * Deletes each video's file and its media store row.
     */
    public void deleteVideos(List<Long> video_ids) {
        for (long id : video_ids) {
            Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            // The path must be read before the row is deleted, since afterwards the id no longer
            // finds it; an unknown id finds no row and deletes nothing.
            for (VideoData video : fetchVideos(videoUri, null, null)) {
                new File(video.getData()).delete();
            }
            context.getContentResolver().delete(videoUri, null, null);
        }
    }

    private List<VideoData> fetchVideos(Uri uri, String selection, String[] selectionArgs) {
        List<VideoData> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, selection, selectionArgs,
                MediaStore.Video.Media.DATA);
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoData(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }
}
