/*
 * Shows a list of FolderData as rows of item_folder_new, each with the folder name, its video
 * count as a bare number and again as "N Video" on a ribbon, and a background that marks
 * selection. The list is the caller's own instance, held by reference, so removeItem changes it
 * directly. Selection lives in a SparseBooleanArray keyed by adapter position. toggleSelection and
 * clearSelections change it and notify the RecyclerView, which rebinds rows so onBindViewHolder
 * repaints their backgrounds. getSelectedItems hands the keys back for deletion.
 */
package maxplayer.video.maxplaer.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.battleent.ribbonviews.RibbonTag;

import java.util.ArrayList;
import java.util.List;

import maxplayer.video.maxplaer.OtherClass.Utils.FolderData;
import maxplayer.video.maxplaer.R;

public class FolderAdpater extends RecyclerView.Adapter<FolderAdpater.FolderViewHolder> {

    private Context context;
    private List<FolderData> allfolders;
    private SparseBooleanArray selected_Items;//Hold selected folder items
    /**
     * Loaded from assets once here and shared by every bound row, rather than created on each
     * bind.
     */
    private final Typeface typeface;

    public FolderAdpater(Context context, List<FolderData> objects) {
        selected_Items = new SparseBooleanArray();
        this.context = context;
        this.allfolders = objects;
        typeface = Typeface.createFromAsset(context.getAssets(), "RobotoLight.ttf");
    }

    @Override
    public int getItemCount() {
        return allfolders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
        FolderData folder = allfolders.get(i);
        folderViewHolder.textview_FolderName.setText(folder.getName());
        folderViewHolder.textview_FolderName.setTypeface(typeface);
        // Appending an empty string passes a String, because TextView.setText(int) would read the
        // count as a string resource id.
        folderViewHolder.textview_TotalVideos.setText(folder.getTotalVideos() + "");
        folderViewHolder.textview_TotalVideos.setTypeface(typeface);
        // A folder with 5 videos shows "5 Video".
        folderViewHolder.ribbonTagVideoCount.setText(folder.getTotalVideos() + " Video");
        // Both branches are needed because holders are reused: without the else, a row rebound at
        // an unselected position would keep the selected background.
        if (selected_Items.get(i, false)) {
            folderViewHolder.setItemActivated();
        } else {
            folderViewHolder.setItemDeactivated();
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_folder_new, viewGroup, false));
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relative_FolderItemLayout;
        TextView textview_FolderName;
        TextView textview_TotalVideos;
        private final RibbonTag ribbonTagVideoCount;

        FolderViewHolder(View v) {
            super(v);
            relative_FolderItemLayout = v.findViewById(R.id.relativeL_folder_item);
            textview_FolderName = v.findViewById(R.id.textview_folder_name);
            textview_TotalVideos = v.findViewById(R.id.textview_totalvideos);
            ribbonTagVideoCount = v.findViewById(R.id.ribbonTagVideoCount);

        }

        public void setItemActivated() {
            relative_FolderItemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            relative_FolderItemLayout.setBackgroundResource(R.color.white);
        }
    }


    /**
     * Delete selected folder
     *
     * @param position of item deleting
     */
    public void removeItem(int position) {
        allfolders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Toggle focused item for deleting
     *
     * @param pos position of item toggling
     */
    public void toggleSelection(int pos) {
        // Unselecting deletes the key rather than storing false, so size() counts only selected
        // rows; toggling position 3 twice leaves the array empty.
        if (selected_Items.get(pos, false)) {
            selected_Items.delete(pos);
        } else {
            selected_Items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Clear items selected for deleting
     */
    public void clearSelections() {
        selected_Items.clear();
        notifyDataSetChanged();
    }

    /**
     * @return size of items of selected array
     */
    public int getSelectedItemCount() {
        return selected_Items.size();
    }

    /**
     * @return key of items in list for deleting
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys in ascending order, so toggling 5 then 2 returns [2,
        // 5].
        List<Integer> items = new ArrayList<>(selected_Items.size());
        for (int i = 0; i < selected_Items.size(); i++) {
            items.add(selected_Items.keyAt(i));
        }
        return items;
    }
}
