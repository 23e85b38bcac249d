/*
 * Holds one folder as fetchFolders builds it: the full path, the last part of that path for
 * display, and the number of videos directly inside; all are fixed at construction.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

/**
 * One folder that holds videos, with how many it holds.
 */
public class FolderData {

    private final String name;
    private final String path;
    private final int totalVideos;

    public FolderData(String name, String path, int totalVideos) {
        this.name = name;
        this.path = path;
        this.totalVideos = totalVideos;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }
}
