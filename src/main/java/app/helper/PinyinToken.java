package app.helper;

/**
 * One token of a name split for the pinyin search (MiscHelper.getTokens): type 1 for Latin text,
 * 2 for a Han character with its pinyin in target, 3 for a character kept as it is; source is the
 * text as written.
 */
public final class PinyinToken {
    public int type;
    public String source;
    public String target;
}
