package app.audio;

import playback.PlayerListener;

/*
 * Audio player interface: speed, pause, release, sounds, add/remove listener, volume.
 * */
public interface AudioPlayer {

    public void setSpeed(float speed);
    public void pause();
    public boolean addListener(PlayerListener listener);
    public void release();
    public void playSound(String fileName, float volume);
    public void queueSound(String fileName, float volume);
    public boolean removeListener(PlayerListener listener);
    public void setVolume(int volume);

}
