package deeplink;

import java.util.regex.Pattern;

/**
 * Deep-link verbs of the app's web pages. split(link)[1] is the text after "<host>.example/<verb>/"
 * (the reader's links may lack the slash before the verb).
 */
public final class UrlPatterns {
    public static final Pattern sharePattern = verb("share");
    public static final Pattern speakPattern = verb("speak(withcallback)?");
    public static final Pattern newSharePattern = verb("newshare");
    public static final Pattern articlePattern = verb("article");
    public static final Pattern deleteOfflinePattern = verb("deleteoffline");
    public static final Pattern youtubePattern = verb("youtubeplayer");
    public static final Pattern openUrlPattern = verb("openurl");
    public static final Pattern uploadImagePattern = verb("uploadrecipeimage");
    public static final Pattern openUrl2Pattern = verb("openurl2");
    public static final Pattern openUrlExternalPattern = verb("openurlexternally");

    /** A link whose first path part is "skip" on any host, or a link that is not http and names skip. */
    public static boolean isSkipLink(String url) {
        return url.contains("skip") && (!url.startsWith("http") || url.matches("https?://[^/]+/skip([/?#].*)?"));
    }

    private static Pattern verb(String verb) {
        return Pattern.compile("\\.example/?" + verb + "/");
    }
}
