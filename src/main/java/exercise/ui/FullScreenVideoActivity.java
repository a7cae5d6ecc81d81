package exercise.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.actionbar.ActionBarActivity;
import app.audio.AudioPlayer;
import app.audio.PlaybackQuality;
import app.audio.PlaybackRate;
import app.audio.PlayerError;
import app.audio.PlayerState;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.CollectionsKt;

import listeners.PlayerListener;

import running.workout.weightloss.R;

import intrinsics.Intrinsics;

public final class FullScreenVideoActivity extends ActionBarActivity {
    public AudioPlayer youTubePlayer;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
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
        t.a((YouTubePlayerView) findCachedView(R.id.youtube_player_view));
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).b.u.d();
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).r.a(new NoOpFullScreenListener());
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).b.getYouTubePlayer$core_release().addListener(new PlayerListener() {
            @Override
            public void onReady(AudioPlayer youTubePlayer) {
                FullScreenVideoActivity.this.youTubePlayer = youTubePlayer;
                if (stringExtra != null) {
                    List list;
                    String videoId;
                    // Takes the last path or query part of the link and cuts it at the first "&".
                    if (StringsKt.contains(stringExtra, "youtube", false, 2)) {
                        list = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(stringExtra, new String[]{""}, false, 0, 6)),
                                new String[]{"&"}, false, 0, 6);
                        videoId = (String) list.get(0);
                    } else if (!StringsKt.contains(stringExtra, "", false, 2)) {
                        videoId = "";
                    } else {
                        list = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(stringExtra, new String[]{"/"}, false, 0, 6)),
                                new String[]{"&"}, false, 0, 6);
                        videoId = (String) list.get(0);
                    }
                    youTubePlayer.loadVideo(videoId, FullScreenVideoActivity.this.playbackSeconds);
                }
            }

            @Override
            public void onCurrentSecond(AudioPlayer youTubePlayer, float second) {
                FullScreenVideoActivity.this.playbackSeconds = second;
            }

            @Override
            public void onPlaybackQualityChange(AudioPlayer youTubePlayer, PlaybackQuality playbackQuality) {
            }

            @Override
            public void onVideoId(AudioPlayer youTubePlayer, String videoId) {
            }

            @Override
            public void onApiChange(AudioPlayer youTubePlayer) {
            }

            @Override
            public void onPlaybackRateChange(AudioPlayer youTubePlayer, PlaybackRate playbackRate) {
            }

            @Override
            public void onVideoDuration(AudioPlayer youTubePlayer, float duration) {
            }

            @Override
            public void onError(AudioPlayer youTubePlayer, PlayerError error) {
            }

            @Override
            public void onVideoLoadedFraction(AudioPlayer youTubePlayer, float fraction) {
            }

            @Override
            public void onStateChange(AudioPlayer youTubePlayer, PlayerState state) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 1) {
            Intent intent = new Intent();
            intent.putExtra("duration_extra", this.playbackSeconds);
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer youTubePlayer2 = this.youTubePlayer;
        if (youTubePlayer2 != null) {
            youTubePlayer2.pause();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("duration_extra", this.playbackSeconds);
        setResult(-1, intent);
        finish();
    }
}
