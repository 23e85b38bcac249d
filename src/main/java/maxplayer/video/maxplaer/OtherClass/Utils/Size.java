/*
 * Plain mutable pair of width and height with no checks.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

public class Size {

	public int width;
    public int height;
}
