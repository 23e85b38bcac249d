/*
 * Shows a vertical list of videos, taken either from the folder path in the fragment arguments or
 * from MainActivity's shared list, and lets the user play, inspect or delete them. Touches on the
 * RecyclerView go through a GestureDetector. A confirmed single tap plays a video, or toggles its
 * selection while a contextual ActionMode is open, and a long press opens that mode. The
 * action_mode field is the switch between these two states, and onDestroyActionMode clears it
 * together with the adapter's selections and shows the toolbar again. Deleting removes rows from
 * the adapter at once, deletes the videos in the background, then asks MainActivity to reload its
 * lists.
 */
package maxplayer.video.maxplaer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import maxplayer.video.maxplaer.Adapter.VideoAdapter;
import maxplayer.video.maxplaer.OtherClass.Utils.MyRecyclerView;
import maxplayer.video.maxplaer.OtherClass.Utils.utility;
import maxplayer.video.maxplaer.OtherClass.VideoData;
import maxplayer.video.maxplaer.OtherClass.videosandFoldersUtility;

/**
 * One instance acts as the item touch listener, the click handler and the ActionMode callback, so
 * every gesture and menu action is routed through this object.
 */
public class VideoslistFragment extends BaseFragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * The same list object is handed to the adapter, and with no arguments it is
     * MainActivity.videos_List itself. Adapter positions are used directly as indexes into it.
     */
    private List<VideoData> videos_list = new ArrayList<>();
    private VideoAdapter videosAdapter;
    private MyRecyclerView recyclerview_videos;
    private Bundle bundle_folderPath;
    private View view;
    /**
     * Non-null only while the contextual selection mode is open; onClick and onLongPress both
     * branch on it.
     */
    private ActionMode action_mode;
    private GestureDetectorCompat gestureDetector;
    private Context context;
    private InterstitialAd interstitialAd;
    private AdView adView;
    Toolbar toolbar;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_videos_list, container, false);
        // The arguments carry folder_path, plus folder_name for the title in onResume. newInstance
        // supplies no arguments, which selects the all-videos list.
        bundle_folderPath = getArguments();
        if (bundle_folderPath != null) {
            videos_list = new videosandFoldersUtility(getActivity()).fetchVideosByFolder(bundle_folderPath.getString("folder_path"));
        } else {
            videos_list = MainActivity.videos_List;
        }
        videosAdapter = new VideoAdapter(context, videos_list);
        recyclerview_videos = view.findViewById(R.id.recyclerview_videos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_videos.setLayoutManager(linearLayoutManager);
        recyclerview_videos.setHasFixedSize(true);
        recyclerview_videos.setAdapter(videosAdapter);
        recyclerview_videos.setLayoutManager(new LinearLayoutManager(context));
        recyclerview_videos.addOnItemTouchListener(this);
        // Fed from onInterceptTouchEvent; its listener turns taps and long presses into onClick
        // and action mode calls.
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        toolbar = getMainActivity().getToolbar();
        // A Google Mobile Ads banner from the layout, separate from the com.facebook.ads banner
        // that showBanner adds in code; onDestroyView destroys both.
        com.google.android.gms.ads.AdView mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        showBanner();
        return view;
    }


    /**
     * Builds the com.facebook.ads banner with the ID from R.string.fb_banner, adds it to
     * banner_container and loads it. It needs view and context to be set, so it runs after
     * inflation in onCreateView. All the listener callbacks are empty.
     */
    public  void showBanner()
    {
        adView = new AdView(context, context.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    public void onDestroyView() {
        // Both banners and any interstitial are released before the view goes away. adView is
        // non-null here because onCreateView always calls showBanner.
        adView.destroy();
        ((com.google.android.gms.ads.AdView) view.findViewById(R.id.adView)).destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Finishing the mode makes the framework call onDestroyActionMode, which clears the
        // selection and shows the toolbar again.
        if (action_mode != null) {
            action_mode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A folder list is titled with the folder_name argument; the all-videos list uses the
        // all_videos string.
        if (bundle_folderPath != null) {
            ((MainActivity) getActivity()).setActionBarTitle(bundle_folderPath.get("folder_name").toString());
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        }
    }

    public static VideoslistFragment newInstance() {
        return new VideoslistFragment();
    }

    @Override
    public void onClick(View view) {
        // The view comes from findChildViewUnder, so it is null when a tap lands outside any row.
        if (view != null && view.getId() == R.id.cardview_videoitem) {
            // This may be -1 (NO_POSITION) if the row is no longer bound; playVideo ignores
            // negative indexes.
            int index = recyclerview_videos.getChildAdapterPosition(view);
            if (action_mode != null) {
                myToggleSelection(index);
                // Re-runs onPrepareActionMode so the first menu item follows the new count. Going
                // from 2 selected to 1, for example, makes it visible again. Deselecting the last
                // item closes the mode.
                action_mode.invalidate();
                if (videosAdapter.getSelectedItemCount() == 0) {
                    action_mode.finish();
                }
            } else {
                playVideo(index);
            }
        }
    }

    private void playVideo(int index) {
        // An interstitial is requested on every play attempt, before the index and data checks, so
        // even a tap that starts no video loads an ad.
        loadInterstitial();
        if (isAdded()) {
            if (index >= 0) {
                Intent startVideo = new Intent(getActivity(), VideoPlayerActivitiy.class);
                // Rows without a data path are not played.
                if (videos_list.get(index).getData() != null) {
                    Bundle videoInfo = new Bundle();
                    videoInfo.putInt("video_index", index);
                    // The whole list and the chosen position are packed under video_info. The cast
                    // needs the runtime List to be Serializable, as ArrayList is.
                    videoInfo.putSerializable("video_list", (Serializable) videos_list);
                    startVideo.putExtra("video_info", videoInfo);
                    startActivity(startVideo);
                }
            }
        }


    }


    /**
     * Replaces any earlier interstitial and shows the new one from onAdLoaded. The ad therefore
     * appears asynchronously, possibly after the player activity has already started.
     */
    public void loadInterstitial()
    {
        // The previous play's interstitial is released before it is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));

// Load a new interstitial.
        interstitialAd.loadAd();

// Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Display the ad once it has loaded.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Flips one row in the adapter and writes the new count into the mode title through the
     * selected_count format string. action_mode must be non-null when this is called.
     */
    private void myToggleSelection(int index) {
        videosAdapter.toggleSelection(index);
        action_mode.setTitle(getString(R.string.selected_count, videosAdapter.getSelectedItemCount()));

    }

    /**
     * Deletes videos by ID off the main thread, then reloads MainActivity's lists on the main
     * thread. Only IDs are passed in, so the list positions changing in the meantime does not
     * affect it.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... params) {
            // The fragment's activity, kept from onCreateView: getActivity() is null once the
            // user has left the list.
            videosandFoldersUtility deleteVideos = new videosandFoldersUtility(context);
            // Only the first list argument is used.
            deleteVideos.deleteVideos(params[0]);
            return null;
        }

        /**
         * The reload casts the saved context to MainActivity, so the fragment must be hosted by
         * MainActivity.
         */
        @Override
        protected void onPostExecute(Void param) {
            ((MainActivity) context).loadVideosAndFoldersList(true);

        }
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes the events, and returning false lets the RecyclerView keep
        // handling scrolls and flings itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The main toolbar is hidden while the contextual bar stands in for it;
        // onDestroyActionMode makes it visible again.
        toolbar.setVisibility(View.GONE);
        actionMode.getMenuInflater().inflate(R.menu.menu_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The first menu item is shown for exactly one selection and hidden for several. With zero
        // selected its visibility is left as it was, but onClick closes the mode at zero anyway.
        if (videosAdapter.getSelectedItemCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (videosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        // The positions are captured once here and later read by the delete dialog's OK listener.
        final List<Integer> selectedItemPositions = videosAdapter.getSelectedItems();
        boolean returnValue = true;
        int currPos;
        switch (menuItem.getItemId()) {
            case R.id.menu_details:
                View dialogLayoutDetails;
                final Button button_Ok;
                // One selection gets the full details layout; several get a layout with only the
                // count and the combined size.
                if (videosAdapter.getSelectedItemCount() == 1) {
                    dialogLayoutDetails = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                    TextView textview_VideoTitle = dialogLayoutDetails.findViewById(R.id.txt_videotitle);
                    TextView textview_Name = dialogLayoutDetails.findViewById(R.id.txt_videoname);
                    TextView textview_tvPath = dialogLayoutDetails.findViewById(R.id.txt_videopath);
                    TextView textview_DateAdded = dialogLayoutDetails.findViewById(R.id.txt_date_added);
                    TextView textview_Mime = dialogLayoutDetails.findViewById(R.id.txt_min);
                    TextView textview_Resolution = dialogLayoutDetails.findViewById(R.id.txt_resolution);
                    TextView textview_Duration = dialogLayoutDetails.findViewById(R.id.txt_videoduration);
                    TextView textview_Size = dialogLayoutDetails.findViewById(R.id.txt_videosize);
                    button_Ok = dialogLayoutDetails.findViewById(R.id.button_ok);
                    // With a single selection this loop runs once, filling every field from that
                    // one video.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPos = selectedItemPositions.get(i);
                        textview_VideoTitle.setText(videos_list.get(currPos).getTitle());
                        textview_Name.setText(videos_list.get(currPos).getName());
                        textview_tvPath.setText(videos_list.get(currPos).getData());
                        textview_DateAdded.setText(videos_list.get(currPos).getDateAdded());
                        textview_Mime.setText(videos_list.get(currPos).getMime());
                        textview_Resolution.setText(videos_list.get(currPos).getResolution());
                        textview_Duration.setText(videos_list.get(currPos).getDuration());
                        textview_Size.setText(videos_list.get(currPos).getSizeReadable());
                    }
                } else {
                    dialogLayoutDetails = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    TextView textview_Size = dialogLayoutDetails.findViewById(R.id.txt_videosize);
                    button_Ok = dialogLayoutDetails.findViewById(R.id.button_ok);
                    TextView total = dialogLayoutDetails.findViewById(R.id.total_selected);
                    total.setText(videosAdapter.getSelectedItemCount() + "");
                    long totalSize = 0;
                    // The sizes are summed as longs. For example, videos of 1,000,000 and
                    // 2,500,000 bytes total 3,500,000 before formatting.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPos = selectedItemPositions.get(i);
                        totalSize += videos_list.get(currPos).getSize();
                    }
                    textview_Size.setText(utility.humanReadableByteCount(totalSize, false));
                }
                final Dialog detailsDialog = new Dialog(getActivity());
                detailsDialog.setContentView(dialogLayoutDetails);
                detailsDialog.show();
                button_Ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        detailsDialog.dismiss();
                    }
                });
                // This item reports false and does not finish the mode, so the selection is still
                // there after the dialog is dismissed.
                returnValue = false;
                break;

            case R.id.menu_delete:
                View dialogLayoutDelete = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                final TextView textview_Message = dialogLayoutDelete.findViewById(R.id.tv_message);
                TextView title = dialogLayoutDelete.findViewById(R.id.tvtitle);
                title.setText(getResources().getString(R.string.delete_video));
                textview_Message.setText(getResources().getString(R.string.this_will_delete_video));
                final Button deleteBtnOk = dialogLayoutDelete.findViewById(R.id.button_ok);
                final Button btnCancel = dialogLayoutDelete.findViewById(R.id.button_cancel);
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(dialogLayoutDelete);
                deleteDialog.show();
                deleteBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Long> video_id_list = new ArrayList<Long>();
                        int currPos;
                        // Walks the captured positions from last to first, taking each ID before
                        // asking the adapter to remove that row. If the positions are in ascending
                        // order, removing the highest first keeps the lower ones pointing at the
                        // same rows.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            currPos = selectedItemPositions.get(i);
                            video_id_list.add(videos_list.get(currPos).get_ID());
                            videosAdapter.removeItem(currPos);
                        }
                        // The background deletion starts after the rows have already left the
                        // list. Finishing the mode afterwards clears the adapter's selection
                        // through onDestroyActionMode.
                        new AsyncDeleteVideos().execute(video_id_list);
                        deleteDialog.dismiss();
                        actionMode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                break;

            case R.id.menu_play:
                // The play item is visible only when exactly one row is selected, so position 0 is
                // that row.
                playVideo(selectedItemPositions.get(0));
                break;

            default:
                returnValue = false;
                break;
        }
        return returnValue;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        toolbar.setVisibility(View.VISIBLE);
        // Resetting action_mode switches taps back to playing videos.
        action_mode = null;
        videosAdapter.clearSelections();
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = recyclerview_videos.findChildViewUnder(e.getX(), e.getY());
            VideoslistFragment.this.onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerview_videos.findChildViewUnder(e.getX(), e.getY());
            // A long press starts selection mode only when no mode is open and a row is under the
            // finger. While the mode is open, long presses do nothing and taps do the selecting.
            if (action_mode == null && view != null) {
                action_mode = getActivity().startActionMode(VideoslistFragment.this);
                myToggleSelection(recyclerview_videos.getChildAdapterPosition(view));
                super.onLongPress(e);
            }

        }
    }
}
