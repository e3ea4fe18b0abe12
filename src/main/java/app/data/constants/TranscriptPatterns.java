/*
 * Holds one regex that splits a list of .m4a entries.
 */
package app.data.constants;

import java.util.regex.Pattern;

public interface TranscriptPatterns {
    /**
     * Splits after ".m4a" or ".m4a:STT" at a ";" or at a ":" that does not start ":STT", and drops
     * the spaces around the separator, so "a.m4a:STT ; b.m4a" gives "a.m4a:STT" and "b.m4a".
     */
    Pattern STT_SEPARATOR_PATTERN = Pattern.compile("(?<=\\.m4a(:STT)?)\\s*(;|(:(?!STT)))\\s*");
}
