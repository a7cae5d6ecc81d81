package exercise.ui;

import listeners.FullScreenToggleListener;

public final class NoOpFullScreenListener implements FullScreenToggleListener {
    @Override
    public void onEnterFullScreen() {
    }

    @Override
    public void onExitFullScreen() {
    }
}
