/*
 * Reads the default display's metrics and returns the width or height either in pixels or as
 * physical dots per inch, chosen by the PIXEL or DPI string.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static final String PIXEL = "pixel";
    public static final String DPI = "dpi";

    public static float getDeviceWidth(Context context, String unit) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The unit is mapped to code 1 or 2. Any other string keeps -1 and the method returns -1;
        // a null unit makes the String switch throw NullPointerException.
        int i = -1;
        switch (unit) {
            case PIXEL:
                i = 1;
                break;
            case DPI:
                i = 2;
                break;
            default:
                break;
        }
        float f;
        switch (i) {
            case 1:
                f = metrics.widthPixels;
                break;

            case 2:
                f = metrics.xdpi;
                break;

            default:
                f = -1;
                break;
        }
        return f;
    }

    public static float getDeviceHeight(Context context, String unit) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Only PIXEL gives the pixel height; every other unit, unknown strings included, returns
        // ydpi, so this method never yields -1.
        boolean isPixel = false;
        int i;
        // A null unit throws NullPointerException here.
        if (unit.equals(PIXEL))
            isPixel = true;

        if (isPixel)
            i = 1;
        else
            i = 2;

        float f;
        switch (i) {
            case 1:
                f = metrics.heightPixels;
                break;

            case 2:
                f = metrics.ydpi;
                break;

            default:
                f = -1;
        }
        return f;
    }


}
