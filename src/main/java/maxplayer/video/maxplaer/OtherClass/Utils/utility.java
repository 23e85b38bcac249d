/*
 * Formats byte counts as short text with a binary or decimal unit, as used for video sizes.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

public class utility {

    /**
     * @param si true for units of 1000 (kB, MB…), false for units of 1024 (KiB, MiB…)
     * @return the byte count with one decimal in the largest unit it reaches, plain bytes below one unit
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = 0;
        double value = bytes;
        // Divides until the value is under one unit: 3145728 with 1024 becomes 3072, then 3.0,
        // with exp 2, so charAt(1) gives M and the result is 3.0 MiB.
        while (value >= unit) {
            value /= unit;
            exp++;
        }
        return String.format("%.1f %s%sB", value, (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1), si ? "" : "i");
    }
}
