/*
 * Drives the whole app under Robolectric. setUp writes four small files in a temporary folder and
 * registers them through a MediaProvider under the media authority. Only then does it build
 * MainActivity, whose onCreate reads the store once. The helpers send real down and up events with
 * timed pauses, advance the main looper, flatten a view's TextView texts into one string joined by
 * bars, and read private fragment fields by reflection. Tests cover titles, row texts, thumbnails,
 * playback order, selection mode, the details and delete dialogs, folder refresh after deletion,
 * default typefaces and the formatting and screen helpers.
 */
package maxplayer.video.maxplaer;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import maxplayer.video.maxplaer.Adapter.FolderAdpater;
import maxplayer.video.maxplaer.OtherClass.Utils.FolderData;
import maxplayer.video.maxplaer.OtherClass.Utils.ScreenUtil;
import maxplayer.video.maxplaer.OtherClass.Utils.utility;
import maxplayer.video.maxplaer.OtherClass.VideoData;
import maxplayer.video.maxplaer.OtherClass.videosandFoldersUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does, from MainActivity's start, over a media store stand-in that holds
 * Movies/{Birthday.mkv, Holiday.mp4 (with a thumbnail)}, Movies/Clips/Clip.mp4 and Movies2/Trailer.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * Kept so tests can check that deleting removes these files from disk.
     */
    private File birthday, holiday;
    private MainActivity activity;

    /**
     * Writes that many zero bytes; 1536 matches the 1.5 KiB the Birthday row is expected to show,
     * and 3 MiB the Holiday row's 3.0 MiB.
     */
    private File video(String path, int bytes) throws IOException {
        File file = new File(temporaryFolder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // Registered before any resolver use, so MainActivity's queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        birthday = video("Movies/Birthday.mkv", 1536);
        holiday = video("Movies/Holiday.mp4", 3 * 1024 * 1024);
        // Durations are in milliseconds: 3725000 should show as 1:02:05 and 125000 as 02:05. Only
        // Holiday gets a thumbnail file, so Birthday's row keeps the play placeholder.
        MediaProvider.addVideo(resolver, birthday, 3725000, "1280x720", null);
        MediaProvider.addVideo(resolver, holiday, 125000, "1920x1080", new File("src/main/res/drawable/selected_item.png").getAbsoluteFile());
        MediaProvider.addVideo(resolver, video("Movies/Clips/Clip.mp4", 10), 9000, "320x240", null);
        MediaProvider.addVideo(resolver, video("Movies2/Trailer.mp4", 10), 45000, "640x360", null);
        // Built after the videos exist, since onCreate loads the lists only once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    private void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private String texts(View view) {
        // Buttons are TextViews too, so dialog button labels such as OK appear in the text.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        // Depth-first in child order, so a folder row reads Movies|2|2 Video|; views that are
        // neither TextView nor ViewGroup add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** Touches a row as a finger does: down, a pause of holdMs, up, then past the double-tap wait. */
    private void touch(RecyclerView list, int row, long holdMs) {
        View child = list.getChildAt(row);
        // getX and getY are relative to the list, the same frame the list's dispatchTouchEvent
        // expects, so this is the centre of the row.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold of 50 ms counts as a tap; 1000 ms passes the platform's default long-press
        // timeout of 500 ms.
        idle(holdMs);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
        // A further short idle lets work posted by the click handler, such as a committed fragment
        // transaction, run before the caller checks.
        idle(20);
    }

    private void openFolder(int row) {
        // Row 0 is Movies because folders follow path order.
        touch(list(R.id.recyclerview_folders), row, 50);
    }

    /** Opens the Movies folder and long-presses a row of its videos. */
    private RecyclerView selectInMovies(int row) {
        // In Movies, row 0 is Birthday and row 1 is Holiday, again by path order.
        openFolder(0);
        RecyclerView videos = list(R.id.recyclerview_videos);
        touch(videos, row, 1000);
        return videos;
    }

    /** Lets background tasks and the main looper run until done, for five seconds at most. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The sleep gives background threads time, and idle(0) then delivers whatever they
            // posted; on timeout the loop just stops and the following assertions report the
            // failure.
            Thread.sleep(50);
            idle(0);
        }
    }

    private ActionMode mode() throws Exception {
        Field field = VideoslistFragment.class.getDeclaredField("action_mode");
        field.setAccessible(true);
        // Reads the private field of whatever fragment sits in R.id.container; null means no
        // selection mode is active.
        return (ActionMode) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void startListsFoldersWithCountsAndAppTitle() {
        assertEquals("Video Player", title());
        RecyclerView folders = list(R.id.recyclerview_folders);
        // Movies counts 2, not 3, because Clip.mp4 belongs to its own Clips folder.
        assertEquals(3, folders.getChildCount());
        assertEquals("Movies|2|2 Video|", texts(folders.getChildAt(0)));
        assertEquals("Clips|1|1 Video|", texts(folders.getChildAt(1)));
        assertEquals("Movies2|1|1 Video|", texts(folders.getChildAt(2)));
    }

    @Test
    public void folderShowsOnlyItsOwnVideosAndBackReturns() {
        openFolder(0);
        assertEquals("Movies", title());
        RecyclerView videos = list(R.id.recyclerview_videos);
        // Two rows, because Clip.mp4 in the Movies/Clips subfolder is expected to be left out.
        assertEquals(2, videos.getChildCount());
        assertEquals("Birthday|1:02:05|1.5 KiB|", texts(videos.getChildAt(0)));
        assertEquals("Holiday|02:05|3.0 MiB|", texts(videos.getChildAt(1)));
        // Back pops the only back-stack entry, so the listener in MainActivity restores the app
        // title and the videos list leaves the layout.
        activity.onBackPressed();
        idle(0);
        assertEquals("Video Player", title());
        assertEquals(null, activity.findViewById(R.id.recyclerview_videos));
    }

    @Test
    public void toolbarItemShowsAllVideos() {
        // Item 0 is the All Videos item added in onCreateOptionsMenu; performing it goes to
        // onOptionsItemSelected.
        activity.getToolbar().getMenu().performIdentifierAction(activity.getToolbar().getMenu().getItem(0).getItemId(), 0);
        idle(20);
        assertEquals("All Videos", title());
        assertEquals(4, list(R.id.recyclerview_videos).getChildCount());
        assertTrue(texts(list(R.id.recyclerview_videos)).contains("Trailer|00:45|"));
    }

    @Test
    public void rowThumbnailComesFromMediaStoreElsePlayPlaceholder() throws Exception {
        openFolder(0);
        RecyclerView videos = list(R.id.recyclerview_videos);
        ImageView birthdayThumb = videos.getChildAt(0).findViewById(R.id.imgVideoThumb);
        ImageView holidayThumb = videos.getChildAt(1).findViewById(R.id.imgVideoThumb);
        // The thumbnail loads asynchronously, so this waits until the image loader's drawable
        // replaces the placeholder.
        await(() -> holidayThumb.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals("PicassoDrawable", holidayThumb.getDrawable().getClass().getSimpleName());
        // Birthday was added without a thumbnail, so its row keeps the play drawable.
        assertEquals(R.drawable.play, shadowOf(birthdayThumb.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapPlaysThatVideoThenTheNextOnesWithAnInterstitial() throws Exception {
        openFolder(0);
        LinearLayout banners = activity.findViewById(R.id.banner_container);
        // The first child of the banner container is expected to be an ad view.
        assertTrue(banners.getChildAt(0) instanceof com.facebook.ads.AdView);
        touch(list(R.id.recyclerview_videos), 0, 50);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivitiy.class.getName(), intent.getComponent().getClassName());
        Field interstitial = VideoslistFragment.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(activity.getSupportFragmentManager().findFragmentById(R.id.container)));

        VideoPlayerActivitiy player = Robolectric.buildActivity(VideoPlayerActivitiy.class, intent).setup().get();
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 was tapped, so playback starts at Birthday.
        assertEquals(birthday.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        // Invoking the completion listener directly acts as the end of a video: the index moves to
        // 1 and Holiday plays.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(holiday.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        assertFalse(player.isFinishing());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        // The second end moves the index to 2, equal to the size of the Movies list, so the player
        // finishes.
        assertTrue(player.isFinishing());
    }

    @Test
    public void longPressStartsSelectionModeThatTapsToggleUntilEmpty() throws Exception {
        // Long-pressing Holiday starts selection mode, which hides the toolbar.
        RecyclerView videos = selectInMovies(1);
        assertEquals(View.GONE, activity.getToolbar().getVisibility());
        assertEquals("1 selected", mode().getTitle());
        assertTrue(mode().getMenu().findItem(R.id.menu_play).isVisible());
        touch(videos, 0, 50);
        assertEquals("2 selected", mode().getTitle());
        // Play is offered only while exactly one video is selected.
        assertFalse(mode().getMenu().findItem(R.id.menu_play).isVisible());
        assertEquals(R.drawable.selected_item, shadowOf(videos.getChildAt(0).findViewById(R.id.RLvideo_item).getBackground()).getCreatedFromResId());
        touch(videos, 0, 50);
        touch(videos, 1, 50);
        // Deselecting both rows ends the mode on its own, and taps made during the mode toggled
        // selection instead of starting the player.
        assertEquals(null, mode());
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        touch(videos, 1, 1000);
        mode().getMenu().performIdentifierAction(R.id.menu_play, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Play from the mode starts the player at the selected video's position, which is 1 for
        // Holiday.
        assertEquals(1, intent.getBundleExtra("video_info").getInt("video_index"));
    }

    @Test
    public void detailsShowOneVideoOrTheCountAndTotalOfSeveral() throws Exception {
        RecyclerView videos = selectInMovies(1);
        mode().getMenu().performIdentifierAction(R.id.menu_details, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String details = texts(dialog.findViewById(R.id.txt_videotitle).getRootView());
        // The dialog for one video begins with title, file name and path, and ends with mime,
        // resolution, duration, size and the OK button; what lies between is not checked.
        assertTrue(details, details.startsWith("Holiday|Holiday.mp4|" + holiday.getAbsolutePath() + "|"));
        assertTrue(details, details.endsWith("|video/mp4|1920x1080|02:05|3.0 MiB|OK|"));
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());

        touch(videos, 0, 50);
        mode().getMenu().performIdentifierAction(R.id.menu_details, 0);
        dialog = ShadowDialog.getLatestDialog();
        // For several videos the dialog shows the count and the summed size: 1536 + 3145728 bytes
        // is 3073.5 KiB, about 3.0014 MiB, shown as 3.0 MiB.
        assertEquals("2|3.0 MiB|OK|", texts(dialog.findViewById(R.id.total_selected).getRootView()));
    }

    @Test
    public void deleteAsksThenRemovesFilesRowsAndCountsOrCancelKeepsAll() throws Exception {
        RecyclerView videos = selectInMovies(0);
        mode().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete video|This will delete the selected videos from the device.|OK|Cancel|",
                texts(dialog.findViewById(R.id.tvtitle).getRootView()));
        // Cancel closes the dialog and leaves both the file and the two rows alone.
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(birthday.exists());
        assertEquals(2, videos.getAdapter().getItemCount());

        // Adding Holiday makes two selected, so OK deletes both Movies videos.
        touch(videos, 1, 50);
        mode().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // Deletion finishes in the background; the wait ends once the shared list has been
        // reloaded with 4 minus 2 videos.
        await(() -> MainActivity.videos_List.size() == 2);
        assertFalse(birthday.exists());
        assertFalse(holiday.exists());
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(null, mode());
        assertEquals(2, new videosandFoldersUtility(activity).fetchAllVideos().size());
        activity.onBackPressed();
        idle(0);
        // Back shows the refreshed folders, with Movies gone because it no longer holds any video.
        assertEquals("Clips|1|1 Video|Movies2|1|1 Video|", texts(list(R.id.recyclerview_folders)));
    }

    @Test
    public void deleteThatEndsAfterLeavingTheListStillRefreshesTheFolders() throws Exception {
        selectInMovies(0);
        mode().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // Back is pressed before the background delete finishes, so the refresh reaches the folder
        // list after the videos list is gone.
        activity.onBackPressed();
        await(() -> MainActivity.videos_List.size() == 3);
        assertFalse(birthday.exists());
        // Only Birthday was deleted; in path order Movies/Clips/Clip.mp4 now comes before
        // Movies/Holiday.mp4, so Clips leads and Movies counts 1.
        assertEquals("Clips|1|1 Video|Movies|1|1 Video|Movies2|1|1 Video|", texts(list(R.id.recyclerview_folders)));
    }

    @Test
    public void applicationStartSetsRobotoLightAsEveryDefaultTypeface() {
        for (Typeface typeface : Arrays.asList(Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF)) {
            // Expects all four shared typefaces to have been replaced, by the time the activity
            // runs, with one read from RobotoLight.ttf.
            assertTrue(((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName().endsWith("RobotoLight.ttf"));
        }
    }

    @Test
    public void readableDurationsAndSizesAtTheirUnitBoundaries() {
        // 59999 ms truncates to 59 s, so it stays 00:59, while 3600000 ms is the first value in
        // hour form.
        assertEquals("00:59", new VideoData(1, null, null, null, 0, null, null, 59999, 0).getDuration());
        assertEquals("59:59", new VideoData(1, null, null, null, 0, null, null, 3599999, 0).getDuration());
        assertEquals("1:00:00", new VideoData(1, null, null, null, 0, null, null, 3600000, 0).getDuration());
        // 1023 is below the 1024 unit and stays in bytes; 1024 is the first KiB value.
        assertEquals("1023 B", new VideoData(1, null, null, null, 0, null, null, 0, 1023).getSizeReadable());
        assertEquals("1.0 KiB", new VideoData(1, null, null, null, 0, null, null, 0, 1024).getSizeReadable());
        assertEquals("1.0 MiB", new VideoData(1, null, null, null, 0, null, null, 0, 1024 * 1024).getSizeReadable());
        assertEquals("999 B", utility.humanReadableByteCount(999, true));
        assertEquals("1.5 kB", utility.humanReadableByteCount(1500, true));
    }

    @Test
    public void folderSelectionIsAscendingHighlightedClearableAndRemoveShrinksTheCallersList() {
        // A copy, so removeItem below shrinks this list and not MainActivity's folders_List.
        List<FolderData> folders = new ArrayList<>(new videosandFoldersUtility(activity).fetchFolders(MainActivity.videos_List));
        FolderAdpater adapter = new FolderAdpater(activity, folders);
        RecyclerView list = list(R.id.recyclerview_folders);
        list.setAdapter(adapter);
        adapter.toggleSelection(2);
        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        // Toggling 1 twice cancels out, leaving 0 and 2, which getSelectedItems is expected to
        // return in ascending order even though 2 was chosen first.
        adapter.toggleSelection(1);
        idle(20);
        assertEquals(Arrays.asList(0, 2), adapter.getSelectedItems());
        assertEquals(2, adapter.getSelectedItemCount());
        assertEquals(R.drawable.selected_item, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        // Unselected rows are expected to have the white colour background.
        assertEquals(R.color.white, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
        adapter.clearSelections();
        idle(20);
        assertEquals(0, adapter.getSelectedItemCount());
        assertEquals(R.color.white, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        adapter.removeItem(0);
        // The adapter works on the caller's list itself, so removing row 0 (Movies) leaves two
        // entries with Clips first.
        assertEquals(2, folders.size());
        assertEquals("Clips", folders.get(0).getName());
    }

    @Test
    public void screenSizeInPixelsOrDpiAndMinusOneForAnUnknownWidthUnit() {
        // Robolectric's default screen is 320 by 470 pixels at 160 dpi; an unrecognised unit gives
        // -1 for the width.
        assertEquals(320, ScreenUtil.getDeviceWidth(activity, ScreenUtil.PIXEL), 0);
        assertEquals(160, ScreenUtil.getDeviceWidth(activity, ScreenUtil.DPI), 0);
        assertEquals(-1, ScreenUtil.getDeviceWidth(activity, "inch"), 0);
        assertEquals(470, ScreenUtil.getDeviceHeight(activity, ScreenUtil.PIXEL), 0);
        assertEquals(160, ScreenUtil.getDeviceHeight(activity, "inch"), 0);
    }
}
