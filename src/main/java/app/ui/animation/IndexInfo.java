package app.ui.animation;

/**
 * One USIM phonebook field's limits (email, group): the longest value, the highest record index
 * and the records in use. -1 means not known.
 */
public final class IndexInfo {
    public int length = -1;
    public int maxIndex = -1;
    public int usedIndex = -1;
}
