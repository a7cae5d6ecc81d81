/*
 * Full-screen listener that ignores both events; FullScreenVideoActivity registers it on its
 * player.
 */
package exercise.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

public final class NoOpFullScreenListener implements YouTubePlayerFullScreenListener {
    @Override
    public void onYouTubePlayerEnterFullScreen() {
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
    }
}
