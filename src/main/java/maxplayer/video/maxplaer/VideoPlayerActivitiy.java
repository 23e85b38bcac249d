/*
 * Runs a playlist in a full-screen VideoView built in code, moving on only when the view reports
 * that a video has finished.
 */
package maxplayer.video.maxplaer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import java.util.List;

import maxplayer.video.maxplaer.OtherClass.VideoData;

/**
 * Plays the video at "video_index" of "video_list" (both in the extra "video_info"), then the
 * next ones of the list, and closes after the last.
 */
public class VideoPlayerActivitiy extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private VideoView videoView;
    private List<VideoData> video_list;
    private int video_index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        video_index = videoInfo.getInt("video_index");
        video_list = (List<VideoData>) videoInfo.getSerializable("video_list");
        videoView = new VideoView(this);
        // The listener is set before the first start, so the end of the first video also advances
        // the index.
        videoView.setOnCompletionListener(this);
        setContentView(videoView);
        playVideo();
    }

    private void playVideo() {
        videoView.setVideoPath(video_list.get(video_index).getData());
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With two videos and index 0, the first end plays index 1; the second end makes the index
        // 2, equal to the size, so the activity finishes.
        video_index++;
        if (video_index < video_list.size()) {
            playVideo();
        } else {
            finish();
        }
    }
}
