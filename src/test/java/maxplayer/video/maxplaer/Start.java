/*
 * Fills a media store provider from a list file, runs the app's main activity under Robolectric,
 * then prints the action bar title and each folder row's text and saves a PNG of the screen. The
 * videos are inserted before the activity is built, so they are already there when it starts, and
 * the looper is idled so that posted work runs before any view is read.
 */
package maxplayer.video.maxplaer;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: mvn test -Dtest=Start -Dmedia=FILE. FILE lists one
 * video a line: its file's path, its duration in ms, its resolution and, optionally, a thumbnail
 * image, apart by blanks. Prints the title and each row on screen, and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("media")))) {
            String[] video = line.trim().split("\\s+");
            // A blank line splits to one empty field and is skipped; "a.mp4 60000 1280x720" gives
            // 60000 ms, "1280x720" and no thumbnail, and a duration that is not a number throws
            // and fails the run.
            if (video.length >= 3) {
                MediaProvider.addVideo(resolver, new File(video[0]), Long.parseLong(video[1]), video[2],
                        video.length > 3 ? new File(video[3]) : null);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView folders = activity.findViewById(R.id.recyclerview_folders);
        // Only the rows the RecyclerView has laid out are its children, so rows off screen are not
        // printed.
        for (int i = 0; i < folders.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts((ViewGroup) folders.getChildAt(i), row);
            System.out.println("Row: " + row);
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /**
     * Appends the text of every TextView below the group in child order, depth first, each after "
     * | ", so a row with two labels gives " | a | b".
     */
    private static void texts(ViewGroup group, StringBuilder row) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                row.append(" | ").append(((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                texts((ViewGroup) child, row);
            }
        }
    }
}
