/*
 * Lets fragments reach their host activity as a MainActivity.
 */
package maxplayer.video.maxplaer;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
