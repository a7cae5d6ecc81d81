/*
 * Checks Exercise.parse, which splits one stored entry on the ;%; separator into a title, a
 * duration in seconds, a video URL, a description and a loop count, and checks how it fails on bad
 * input.
 */
package app.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Test
    public void parseReadsTheFiveFieldsOfAnEntry() {
        // one entry as PackActivity, SecondActivity and the player write it: title;%;duration;%;video;%;desc;%;loop
        Exercise e = Exercise.parse("Brisk walking;%;300;%;https://video.example/v1;%;Walk fast, swing your arms.;%;2");
        assertEquals("Brisk walking", e.title);
        assertEquals(300L, e.durationSeconds);
        assertEquals("https://video.example/v1", e.videoUrl);
        assertEquals("Walk fast, swing your arms.", e.description);
        assertEquals(2, e.loopCount);
        // A parsed exercise starts collapsed.
        assertFalse(e.expanded);

        // Empty video and description fields parse as empty strings.
        Exercise blank = Exercise.parse("Cool-down;%;60;%;;%;;%;0");
        assertEquals("", blank.videoUrl);
        assertEquals("", blank.description);
    }

    @Test
    public void parseRejectsAnEntryWithoutANumberOrAllFields() {
        // A duration that is not a number throws NumberFormatException, and fewer than five fields
        // throw IndexOutOfBoundsException.
        assertThrows(NumberFormatException.class, () -> Exercise.parse("Walk;%;long;%;;%;;%;1"));
        assertThrows(IndexOutOfBoundsException.class, () -> Exercise.parse("Walk;%;60;%;video"));
    }
}
