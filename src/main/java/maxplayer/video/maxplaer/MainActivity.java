/*
 * Loads every video from the media store at start and groups them by parent folder into the list
 * in recyclerview_folders. A folder tap or the toolbar item opens a VideoslistFragment in
 * R.id.container. Each fragment goes on the back stack, and a back-stack listener restores the app
 * title once the stack is empty. loadVideosAndFoldersList refills the shared static videos_List
 * and the adapter's folders_List in place, so it can be called again later to show new counts.
 */
package maxplayer.video.maxplaer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import maxplayer.video.maxplaer.Adapter.FolderAdpater;
import maxplayer.video.maxplaer.OtherClass.Utils.FolderData;
import maxplayer.video.maxplaer.OtherClass.Utils.RecyclerItemClickListener;
import maxplayer.video.maxplaer.OtherClass.VideoData;
import maxplayer.video.maxplaer.OtherClass.videosandFoldersUtility;

/**
 * Launcher: the folders that hold videos. A folder's videos, or all videos from the toolbar, are
 * shown in a VideoslistFragment over the list; back returns to it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Every video on the device, shared with the All Videos list.
     */
    public static List<VideoData> videos_List = new ArrayList<>();
    /**
     * The adapter holds this same list object, so the list is only ever cleared and refilled,
     * never replaced.
     */
    private List<FolderData> folders_List = new ArrayList<>();
    private FolderAdpater folderAdapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // Must run before setActionBarTitle, which relies on getSupportActionBar() returning this
        // toolbar's bar.
        setSupportActionBar(toolbar);

        folderAdapter = new FolderAdpater(this, folders_List);
        RecyclerView recyclerview_folders = findViewById(R.id.recyclerview_folders);
        recyclerview_folders.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_folders.setAdapter(folderAdapter);
        recyclerview_folders.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are skipped, since folders_List.get would throw on them.
                if (position >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("folder_path", folders_List.get(position).getPath());
                    bundle.putString("folder_name", folders_List.get(position).getName());
                    VideoslistFragment videosFragment = new VideoslistFragment();
                    videosFragment.setArguments(bundle);
                    showFragment(videosFragment);
                }
            }
        }));
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Fragments set their own titles; once back has popped every entry, the folder
                // list is showing again and gets the app name back.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setActionBarTitle(getString(R.string.app_name));
                }
            }
        });
        // No notify is needed here: the list is filled before the RecyclerView first lays out,
        // which happens after onCreate returns.
        loadVideosAndFoldersList(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.all_videos).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item opens the all-videos list, because the only item is the one added in
        // onCreateOptionsMenu.
        showFragment(VideoslistFragment.newInstance());
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace drops the fragment now in the container, and addToBackStack lets back undo that,
        // which drives the listener registered in onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Loads every video into videos_List and the folders with their counts.
     *
     * @param refresh true when the folders list is already shown and must show the new counts
     */
    public void loadVideosAndFoldersList(boolean refresh) {
        videosandFoldersUtility videosAndFolders = new videosandFoldersUtility(this);
        videos_List.clear();
        videos_List.addAll(videosAndFolders.fetchAllVideos());
        folders_List.clear();
        folders_List.addAll(videosAndFolders.fetchFolders(videos_List));
        // A true flag is only valid after onCreate has created folderAdapter; before that this
        // line would throw.
        if (refresh) {
            folderAdapter.notifyDataSetChanged();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
