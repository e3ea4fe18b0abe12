/*
 * Pairs 25 label keys, 101 through 125, with string resource ids in two forms. One form is a pair
 * of parallel static arrays, where labelKeys[i] goes with labelResIds[i]. The other is a switch
 * that returns the same pairing for a single key. The two forms must be edited together, because
 * nothing in the code checks that they agree.
 */
package app.contacts.account;

import java.util.regex.Pattern;

public abstract class LabelResources {
    /**
     * The entries are not sorted by key: index 0 holds key 110, whose resource is labelResIds[0].
     */
    public static final int[] labelKeys;
    /**
     * Same length as labelKeys; each entry is the resource for the key at the same index.
     */
    public static final int[] labelResIds;

    static {
        Pattern.compile(Pattern.quote("\n"));
        labelKeys = new int[]{110, 109, 123, 115, 116, 117, 113, 114, 118, 111, 112, 124, 120, 119, 125, 103, 104, 101,
                102, 106, 108, 105, 107, 122, 121};
        labelResIds = new int[]{2131952979, 2131952973, 2131952986, 2131952985, 2131952984, 2131952994, 2131952983,
                2131952982, 2131952993, 2131952992, 2131952976, 2131952991, 2131952971, 2131952989, 2131952997,
                2131952988, 2131952978, 2131952987, 2131952977, 2131952980, 2131952981, 2131952974, 2131952975,
                2131952972, 2131952990};
    }

    // Maps a label key to its string resource, with a fallback for unknown keys.
    public static int getLabelResId(int key) {
        // Example: key 110 returns the same id as labelResIds[0], and key 101 returns
        // labelResIds[17]. Keys below 101 or above 125, including 0 and negative keys, take the
        // default branch.
        switch (key) {
            case 101:
                return 2131952987;
            case 102:
                return 2131952977;
            case 103:
                return 2131952988;
            case 104:
                return 2131952978;
            case 105:
                return 2131952974;
            case 106:
                return 2131952980;
            case 107:
                return 2131952975;
            case 108:
                return 2131952981;
            case 109:
                return 2131952973;
            case 110:
                return 2131952979;
            case 111:
                return 2131952992;
            case 112:
                return 2131952976;
            case 113:
                return 2131952983;
            case 114:
                return 2131952982;
            case 115:
                return 2131952985;
            case 116:
                return 2131952984;
            case 117:
                return 2131952994;
            case 118:
                return 2131952993;
            case 119:
                return 2131952989;
            case 120:
                return 2131952971;
            case 121:
                return 2131952990;
            case 122:
                return 2131952972;
            case 123:
                return 2131952986;
            case 124:
                return 2131952991;
            case 125:
                return 2131952997;
            default:
                return 2131952792;
        }
    }
}
