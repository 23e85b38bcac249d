/*
 * Turns single taps on RecyclerView rows into onItemClick(view, adapter position) callbacks. It
 * feeds every intercepted event through a GestureDetector whose listener reports true only on
 * single tap up.
 */
package maxplayer.video.maxplaer.OtherClass.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener itemClickListener;
    GestureDetector gesture_detector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        itemClickListener = listener;
        gesture_detector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        View child_view = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Fires only when a row lies under the touch point, a listener is set and the detector
        // reports a completed tap.
        if (child_view != null && itemClickListener != null && gesture_detector.onTouchEvent(e)) {
            itemClickListener.onItemClick(child_view, recyclerView.getChildAdapterPosition(child_view));

        }

        // Returning false leaves the event to the RecyclerView, so scrolling still works and
        // onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    }
}
