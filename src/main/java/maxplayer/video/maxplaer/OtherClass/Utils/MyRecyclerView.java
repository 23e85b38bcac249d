/*
 * RecyclerView whose fling scales the vertical velocity by 0.9 before handing it on, leaving
 * horizontal flings unchanged.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    Context context;
    public MyRecyclerView(Context context) {
        super(context);
        this.context=context;
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // slow down vertical flings slightly
        velocityY *= 0.9;
        // The compound multiply truncates back to int: 1000 becomes 900, 1005 becomes 904.
        return super.fling(velocityX, velocityY);
    }

}
