/*
 * Plays one video in full screen and returns how far it got. onCreate reads the link and start
 * second from the intent, registers the player with the lifecycle and waits for the player's
 * onReady callback before loading anything. onCurrentSecond keeps playbackSeconds current, so
 * leaving by back press or by turning to portrait hands that position back as the result under
 * "duration_extra".
 */
package exercise.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import running.workout.weightloss.R;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenVideoActivity extends AppCompatActivity {
    public YouTubePlayer youTubePlayer;
    /**
     * Caches found views by id; a missing id is not stored and is looked up again on the next
     * call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Starts as the intent's start second and then follows playback, so the result reports the
     * last second reached.
     */
    public float playbackSeconds;

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        setContentView(R.layout.activity_full_screen_video);
        String stringExtra = getIntent().getStringExtra("video_extra");
        this.playbackSeconds = getIntent().getFloatExtra("duration_extra", 0.0f);
        // The player view must be registered with the lifecycle before use, so it gets the
        // activity's events.
        getLifecycle().addObserver((YouTubePlayerView) findCachedView(R.id.youtube_player_view));
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).enterFullScreen();
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).addFullScreenListener(new NoOpFullScreenListener());
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).addYouTubePlayerListener(new YouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Stored so onPause can pause playback; it stays null until the player is ready.
                FullScreenVideoActivity.this.youTubePlayer = youTubePlayer;
                if (stringExtra != null) {
                    List list;
                    String videoId;
                    // Takes the last path or query part of the link and cuts it at the first "&".
                    if (StringsKt.contains(stringExtra, "youtube", false)) {
                        // A value ending in "watch?v=abc&t=5" splits on "v=" to "abc&t=5" and then
                        // on "&" to "abc".
                        list = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(stringExtra, new String[]{"v="}, false, 0)),
                                new String[]{"&"}, false, 0);
                        videoId = (String) list.get(0);
                    } else if (!StringsKt.contains(stringExtra, "", false)) {
                        videoId = "";
                    } else {
                        // A short form ending in "/abc" takes the part after the last "/", which
                        // gives "abc".
                        list = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(stringExtra, new String[]{"/"}, false, 0)),
                                new String[]{"&"}, false, 0);
                        videoId = (String) list.get(0);
                    }
                    // Starts at the intent's second, which lets playback resume where it was.
                    youTubePlayer.loadVideo(videoId, FullScreenVideoActivity.this.playbackSeconds);
                }
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                // Called during playback, so the value returned on exit is at most one callback
                // behind.
                FullScreenVideoActivity.this.playbackSeconds = second;
            }

            @Override
            public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality) {
            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
            }

            @Override
            public void onApiChange(YouTubePlayer youTubePlayer) {
            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate) {
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerError error) {
            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float fraction) {
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // Value 1 is Configuration.ORIENTATION_PORTRAIT: turning the device upright ends full
        // screen the same way the back button does.
        if (configuration.orientation == 1) {
            Intent intent = new Intent();
            intent.putExtra("duration_extra", this.playbackSeconds);
            // -1 is RESULT_OK; the result carries the last second reached.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until onReady has run; pausing before then has nothing to act on.
        YouTubePlayer youTubePlayer2 = this.youTubePlayer;
        if (youTubePlayer2 != null) {
            youTubePlayer2.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so the caller always gets the playback position.
        Intent intent = new Intent();
        intent.putExtra("duration_extra", this.playbackSeconds);
        setResult(-1, intent);
        finish();
    }
}
