/*
 * Serializable value for one workout exercise. Equality and hashCode cover all six fields,
 * including the mutable expanded flag. Toggling expanded therefore changes the hash, so an
 * instance should not be modified while it sits in a hash-based collection. parse rebuilds an
 * instance from five ";%;"-separated parts and always starts it collapsed.
 */
package app.plans;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Represents a single workout exercise.
 */
public final class Exercise implements Serializable {

    public final String title;

    public final long durationSeconds;
    public final String videoUrl;
    public boolean expanded;
    public final String description;
    public final int loopCount;

    /**
     * Only title is null-checked and rejected with an exception; video and desc may be null, and
     * hashCode and equals allow for that.
     */
    public Exercise(String title, long dur, String video, boolean expanded, String desc, int loop) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;

        this.durationSeconds = dur;
        this.videoUrl = video;
        this.expanded = expanded;
        this.description = desc;
        this.loopCount = loop;
    }

    public final String getDescription() {
        return description;
    }

    public final long getDurationSeconds() {
        return durationSeconds;
    }

    public final int getLoopCount() {
        return loopCount;
    }

    public final String getTitle() {
        return title;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Exercise)) {
            return false;
        } else {
            Exercise exercise = (Exercise) other;
            if (!Intrinsics.areEqual(this.title, exercise.title)) {
                return false;
            } else if (this.durationSeconds != exercise.durationSeconds) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoUrl, exercise.videoUrl)) {
                return false;
            } else if (this.expanded != exercise.expanded) {
                return false;
            } else if (!Intrinsics.areEqual(this.description, exercise.description)) {
                return false;
            } else {
                return this.loopCount == exercise.loopCount;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.title.hashCode();
        long duration = this.durationSeconds;
        // Folds the 64-bit duration into 32 bits by XORing its halves, as Long.hashCode does, then
        // multiplies by 31 before the video hash is added.
        result = (result * 31 + (int) (duration ^ (duration >>> 32))) * 31;
        String text = this.videoUrl;
        // A null videoUrl or description contributes 0 to the hash.
        int descHash = 0;
        if (text != null) {
            result += text.hashCode();
        }

        result = result * 31 + (this.expanded ? 1 : 0);
        text = this.description;
        if (text != null) {
            descHash = text.hashCode();
        }

        // Each step multiplies the running value by 31. Equal objects therefore get equal hashes,
        // but fields in a different order would give different ones.
        return (result * 31 + descHash) * 31 + this.loopCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Exercise(title=");
        sb.append(title).append(", duration=").append(durationSeconds)
                .append(", video=")
                .append(videoUrl)
                .append(", expanded=")
                .append(expanded)
                .append(", desc=")
                .append(description)
                .append(", loop=")
                .append(loopCount)
                .append(')');
        return sb.toString();
    }

    /**
     * Part order is title;duration;video;desc;loop. For example, "Walk;%;60;%;v.mp4;%;Brisk;%;2"
     * gives title "Walk", 60 seconds, video "v.mp4", desc "Brisk" and loop 2. Fewer than five
     * parts throws IndexOutOfBoundsException, a non-numeric duration or loop throws
     * NumberFormatException, and extra parts are ignored.
     */
    public static final Exercise parse(String findThis) {
        return new Exercise(
                (String) StringsKt.split(findThis, new String[]{";%;",}, false, 0).get(0),
                Long.parseLong((String) StringsKt.split(findThis, new String[]{";%;",}, false, 0).get(1)),
                (String) StringsKt.split(findThis, new String[]{";%;",}, false, 0).get(2), false,
                (String) StringsKt.split(findThis, new String[]{";%;",}, false, 0).get(3),
                Integer.parseInt((String) StringsKt.split(findThis, new String[]{";%;",}, false, 0).get(4)));
    }
}
