/*
 * Shows a list of VideoData as rows of item_video_new with title, duration, readable size and a
 * thumbnail fetched off the main thread. Each bind wraps the file's content Uri and the row's
 * ImageView in a VideoAndView, cancels the holder's previous AsyncLoadThumbs and starts a new one.
 * The task resolves a thumbnail path through ExtractThumbUtility in the background, and Picasso
 * then loads that file into the view. onViewRecycled cancels any pending Picasso load and resets
 * the image. Selection is a SparseBooleanArray of adapter positions, toggled or cleared by the
 * caller and painted as the row background on each bind.
 */
package maxplayer.video.maxplaer.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.battleent.ribbonviews.RibbonTag;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import maxplayer.video.maxplaer.OtherClass.Utils.ExtractThumbUtility;
import maxplayer.video.maxplaer.OtherClass.VideoData;
import maxplayer.video.maxplaer.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoData> list_videos;
    private final Typeface typeface;
    private SparseBooleanArray select_items;//Hold selected videos items
    public VideoAdapter(Context context, List<VideoData> objects) {
        select_items = new SparseBooleanArray();
        this.context = context;
        this.list_videos = objects;
        typeface = Typeface.createFromAsset(context.getAssets(), "RobotoLight.ttf");

    }

    @Override
    public int getItemCount() {
        return list_videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        VideoData video = list_videos.get(i);


        videoViewHolder.tvVideoName.setText(video.getTitle());
        videoViewHolder.tvVideoName.setTypeface(typeface);//typeface for video names

        videoViewHolder.ribbonTagVideoDuration.setText(video.getDuration() + "");
        videoViewHolder.ribbonTagVideoSize.setText(video.getSizeReadable() + "");

        VideoAndView videoAndView = new VideoAndView();
        // The content Uri is looked up from the video's file path here, on the binding thread;
        // only the thumbnail path lookup runs in the background.
        videoAndView.uri = ExtractThumbUtility.getVideoContentUri(context, new File(video.getData()));
        videoAndView.imageView = videoViewHolder.imgVideoThumb;

        // An AsyncTask instance can be executed only once, so every bind needs a new one.
        // Cancelling the old task first stops a slow earlier bind from painting its thumbnail into
        // this reused row.
        if (videoViewHolder.async_loadThumbs == null) {
            videoViewHolder.async_loadThumbs = new AsyncLoadThumbs();

        } else {
            videoViewHolder.async_loadThumbs.cancel(true);
            videoViewHolder.async_loadThumbs = new AsyncLoadThumbs();
        }
        videoViewHolder.async_loadThumbs.execute(videoAndView);


        // Both branches run on every bind so a reused holder never keeps the background of the row
        // it showed before.
        if (select_items.get(i, false)) {
            videoViewHolder.setItemActivated();
        } else {
            videoViewHolder.setItemDeactivated();
        }

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_video_new, viewGroup, false));
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // Together these drop a late Picasso result meant for the previous row and show the play
        // drawable until the new thumbnail arrives.
        Picasso.with(context).cancelRequest(holder.imgVideoThumb); // destroy old request
        Picasso.with(context).load(R.drawable.play).into(holder.imgVideoThumb); // cleanup

    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoName;
        ImageView imgVideoThumb;
        RibbonTag ribbonTagVideoSize;
        RibbonTag ribbonTagVideoDuration;
        TextView textview_Resolution;
        AsyncLoadThumbs async_loadThumbs;
        RelativeLayout relative_videoItemLayout;

        public VideoViewHolder(View v) {

            super(v);
            tvVideoName = v.findViewById(R.id.tvVideoName);
            tvVideoName.setSelected(true); //For Text selected
            imgVideoThumb = v.findViewById(R.id.imgVideoThumb);
            ribbonTagVideoSize = v.findViewById(R.id.ribbonTagVideoCount);
            ribbonTagVideoDuration = v.findViewById(R.id.ribbonTagVideoDuration);
            relative_videoItemLayout = v.findViewById(R.id.RLvideo_item);

        }

        public void setItemActivated(){
            relative_videoItemLayout.setBackgroundResource(R.drawable.selected_item);
        }
        public void setItemDeactivated(){
            relative_videoItemLayout.setBackgroundResource(R.color.white);
        }

    }

    /**
     * One instance per bind carries the Uri in, the resolved thumbnail path out, and the ImageView
     * to fill, passing from onBindViewHolder through doInBackground to onPostExecute.
     */
    public class VideoAndView {
        public Uri uri;
        public String str_thumbnail;
        public ImageView imageView;
    }

    /**
     * delete video item from adapter
     * @param position index of item
     */
    public void removeItem(int position) {
        list_videos.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * toggle for item focusing
     * @param pos position of item
     */
    public void toggleSelection(int pos) {
        // Unselected positions are deleted, not set to false, so getSelectedItemCount counts only
        // selected rows.
        if (select_items.get(pos, false)) {
            select_items.delete(pos);
        } else {
            select_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * remove selected items
     */
    public void clearSelections() {
        select_items.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return select_items.size();
    }

    public List<Integer> getSelectedItems() {
        // Keys come back in ascending order because SparseBooleanArray keeps them sorted;
        // selecting rows 4 then 1 gives [1, 4].
        List<Integer> items = new ArrayList<>(select_items.size());
        for (int i = 0; i < select_items.size(); i++) {
            items.add(select_items.keyAt(i));
        }
        return items;
    }

    /**
     * AsyncTask for thumbnails loading
     */
    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {

        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final VideoAndView doInBackground(VideoAndView... params) {

            // Only the first argument is used; onBindViewHolder always passes exactly one.
            VideoAndView videoAndView = params[0];
            videoAndView.str_thumbnail = ExtractThumbUtility.getThumbnailPathForLocalFile(context, videoAndView.uri);
            return videoAndView;
        }

        @Override
        protected void onPostExecute(VideoAndView videoAndView) {


            // A task cancelled by a later bind of the same holder returns here, so its result
            // cannot overwrite the newer row's image.
            if (isCancelled()) {
                return;
            }

            // A null or empty path leaves the view showing whatever it already has, such as the
            // play drawable set on recycle.
            if (videoAndView.str_thumbnail != null && !videoAndView.str_thumbnail.isEmpty()) {
                try {
                    Picasso.with(context)
                            .load(Uri.fromFile(new File(videoAndView.str_thumbnail)))
                            .placeholder(R.drawable.play)
                            .into(videoAndView.imageView);

                } catch (Exception e) {
                    // Failures while starting the Picasso load are only printed; the row keeps its
                    // current image.
                    e.printStackTrace();
                }
            }
        }
    }

}
