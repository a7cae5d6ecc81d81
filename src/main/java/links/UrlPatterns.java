package links;

import java.util.regex.Pattern;

/**
 * Verbs of the promo links (links.example). split(link)[1] is the text after the verb.
 */
public final class UrlPatterns {
    public static final Pattern referralUrlPattern = verb("referralurl");
    public static final Pattern sharePattern = verb("share");
    public static final Pattern openUrlPattern = verb("openurl");
    public static final Pattern openUrl2Pattern = verb("openurl2");
    public static final Pattern openUrlExternallyPattern = verb("openurlexternally");

    private static Pattern verb(String verb) {
        return Pattern.compile("links\\.example/" + verb + "/");
    }
}
