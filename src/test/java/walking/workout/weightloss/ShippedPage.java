/*
 * Reads a bundled asset as UTF-8 and returns the href of the anchor with the given id. If no such
 * anchor exists, the calling test fails.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A page the app ships under src/main/assets: the links it carries, found by the anchor's id. */
public final class ShippedPage {

    public static String link(String asset, String id) throws IOException {
        String html;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The id is placed into the regex as written. The anchor must have id directly before
        // href, both in double quotes, and only the first match is used.
        Matcher link = Pattern.compile("<a id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(asset + " has no link " + id, link.find());
        return link.group(1);
    }
}
