/*
 * Carries one media store row's columns as fixed values and formats some of them for display. It
 * is Serializable so a list of them can travel in a Bundle to the player activity. The path in
 * data is what the player and the folder grouping use.
 */
package maxplayer.video.maxplaer.OtherClass;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import maxplayer.video.maxplaer.OtherClass.Utils.utility;

/**
 * One video of the media store. The getters that a TextView shows return text.
 */
public class VideoData implements Serializable {

    private final long _ID;
    private final String title;
    private final String name;
    private final String data;
    private final long dateAdded;//seconds since the epoch
    private final String mime;
    private final String resolution;
    private final long duration;//milliseconds
    private final long size;//bytes

    public VideoData(long _ID, String title, String name, String data, long dateAdded, String mime,
                     String resolution, long duration, long size) {
        this._ID = _ID;
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDateAdded() {
        // dateAdded is multiplied by 1000 because Date takes milliseconds; the format follows the
        // device locale.
        return DateFormat.getDateTimeInstance().format(new Date(dateAdded * 1000));
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * @return the duration as mm:ss, or h:mm:ss from one hour on
     */
    public String getDuration() {
        // Integer division drops leftover milliseconds: 3725000 gives 3725 s, shown as 1:02:05,
        // and 59999 gives 59 s, shown as 00:59.
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        // Uses 1024-based units, so 1536 bytes read as 1.5 KiB.
        return utility.humanReadableByteCount(size, false);
    }
}
