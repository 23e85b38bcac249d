/*
 * Swaps one of Typeface's shared static typefaces for a font read from the app's assets, so text
 * that falls back to that typeface draws with the asset font.
 */
package maxplayer.video.maxplaer.OtherClass;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontsOverride {

    /**
     * Replaces the typeface in a static field of Typeface (DEFAULT, MONOSPACE, SERIF, SANS_SERIF)
     * with the one made from a font file in assets.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A wrong field name or blocked access is only printed; the field keeps its old
            // typeface.
            e.printStackTrace();
        }
    }
}
