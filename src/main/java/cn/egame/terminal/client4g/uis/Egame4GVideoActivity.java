/*
 * Plays one video from the path extra in a VideoView with a media controller. A progress dialog
 * shows until the player is prepared or reports an error, and completion or the back key finishes
 * the activity. The playback position is saved in onPause and restored with seekTo in onResume,
 * which also restarts playback.
 */
package cn.egame.terminal.client4g.uis;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;

public class Egame4GVideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private VideoView videoView;

    private Dialog loadingDialog;

    private String videoPath;

    /**
     * Playback position in milliseconds saved in onPause; it is 0 before the first pause, so the
     * first onResume seeks to the start.
     */
    private int position;

    /**
     * The "path" key is the one onCreate reads.
     */
    public static Bundle buildArgs(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        return args;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame4g_video);
        loadingDialog = ProgressDialog.show(this,
                getString(R.string.egame_video_loading),
                getString(R.string.egame_video_wait));
        // Cancelable, so back can close the dialog while the video is still loading.
        loadingDialog.setCancelable(true);
        videoPath = getIntent().getStringExtra("path");
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setMediaController(new MediaController(this));
        // With no path extra, a fixed built-in URL is played instead.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = "http://192.168.251.64:10002/f/ph/view/000/000/160/4399test2.mp4";
        }
        L.d("video", "播放的视频连接:"+videoPath);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();

    }

    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    public void onPrepared(MediaPlayer mp) {
        // An alpha of 0 makes the view's background transparent once frames are ready.
        videoView.setBackgroundColor(Color.argb(0, 0, 255, 0));
        loadingDialog.dismiss();
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingDialog.dismiss();
        // Returning false leaves the error unhandled, so VideoView's own error handling still
        // runs.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            L.d("onkeyDown 返回退出了！");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        position = videoView.getCurrentPosition();
        videoView.pause();
        RecordLogUtil.recordPageTrait(this, SourceUtils.getVideoCode());
        QasWrapper.onPausePage(this);
    }

    protected void onResume() {
        super.onResume();
        videoView.seekTo(position);
        videoView.start();
        RecordLogUtil.LoginInHallTimeReco(this);
        QasWrapper.onResumePage();
    }
}
