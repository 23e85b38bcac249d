/*
 * On process start, stores the Application in a static field for getInstance and passes the
 * RobotoLight.ttf asset to FontsOverride for each of four typeface names.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

import android.app.Application;

import maxplayer.video.maxplaer.OtherClass.FontsOverride;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        FontsOverride.setDefaultFont(this, "DEFAULT", "RobotoLight.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "RobotoLight.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "RobotoLight.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "RobotoLight.ttf");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
