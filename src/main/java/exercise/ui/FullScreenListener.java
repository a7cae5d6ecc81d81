/*
 * Moves an exercise's video from the inline list player to FullScreenVideoActivity when the user
 * asks for full screen.
 */
package exercise.ui;

import android.content.Intent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import app.plans.Exercise;

public final class FullScreenListener implements YouTubePlayerFullScreenListener {
    public final ExerciseAdapter adapter;
    public final ExerciseAdapter.ExerciseViewHolder holder;
    public final Exercise exercise;

    public FullScreenListener(ExerciseAdapter exerciseAdapter, ExerciseAdapter.ExerciseViewHolder exerciseViewHolder, Exercise exercise) {
        this.adapter = exerciseAdapter;
        this.holder = exerciseViewHolder;
        this.exercise = exercise;
    }

    @Override
    public final void onYouTubePlayerExitFullScreen() {
    }

    @Override
    public final void onYouTubePlayerEnterFullScreen() {
        ExerciseAdapter exerciseAdapter = this.adapter;
        ExerciseAdapter.ExerciseViewHolder viewHolder = this.holder;
        // The activity reads the link from "video_extra" and its start second from
        // "duration_extra"; here the start is always zero.
        Intent intent = new Intent(exerciseAdapter.activity, FullScreenVideoActivity.class);
        Exercise exercise = this.exercise;
        viewHolder.getClass();
        YouTubePlayerView youTubePlayerView = viewHolder.playerView;
        String str = exercise.videoUrl;
        intent.putExtra("video_extra", str);
        intent.putExtra("duration_extra", Float.valueOf(0.0f));
        exerciseAdapter.activity.startActivity(intent);
        if (youTubePlayerView != null) {
            // Exiting right away returns the inline player to its row, so the list is unchanged
            // when the user comes back.
            youTubePlayerView.exitFullScreen();
        }
    }
}
