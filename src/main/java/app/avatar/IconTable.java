/*
 * Maps a numeric id, or failing that a string key, to one of 35 drawable resource ids held in two
 * parallel tables. Both pick methods use the same index rule and differ only in which table they
 * read: pickFirstIcon reads secondIcons and pickSecondIcon reads firstIcons.
 */
package app.avatar;

public abstract class IconTable {
    public static final int[] firstIcons = {2131231053, 2131231054, 2131231055, 2131231056, 2131231057, 2131231058,
            2131231059, 2131231060, 2131231061, 2131231062, 2131231063, 2131231064, 2131231065, 2131231066, 2131231067,
            2131231068, 2131231069, 2131231070, 2131231071, 2131231072, 2131231073, 2131231074, 2131231075, 2131231076,
            2131231077, 2131231078, 2131231079, 2131231080, 2131231081, 2131231082, 2131231083, 2131231084, 2131231085,
            2131231086, 2131231087};
    public static final int[] secondIcons = {2131231088, 2131231089, 2131231090, 2131231091, 2131231092, 2131231093,
            2131231094, 2131231095, 2131231096, 2131231097, 2131231098, 2131231099, 2131231100, 2131231101, 2131231102,
            2131231103, 2131231104, 2131231105, 2131231106, 2131231107, 2131231108, 2131231109, 2131231110, 2131231111,
            2131231112, 2131231113, 2131231114, 2131231115, 2131231116, 2131231117, 2131231118, 2131231119, 2131231120,
            2131231121, 2131231122};

    public static int pickFirstIcon(long id, String key) {
        int[] icons = secondIcons;
        byte fallback = 0;
        int index;
        // A positive id wins over the key. For example, id 37 gives index 37 % 35 = 2, so the same
        // id always lands on the same icon. Zero or negative ids fall through to the key.
        if (id > 0L) {
            index = (int) (id % 35);
        } else {
            if (key != null) {
                // Masking with Integer.MAX_VALUE clears the sign bit, so a negative hashCode still
                // yields an index in 0..34.
                index = (key.hashCode() & Integer.MAX_VALUE) % 35;
            } else {
                index = fallback;
            }
        }

        return icons[index];
    }

    public static int pickSecondIcon(long id, String key) {
        int[] icons = firstIcons;
        byte fallback = 0;
        int index;
        if (id > 0L) {
            index = (int) (id % 35);
        } else {
            if (key != null) {
                index = (key.hashCode() & Integer.MAX_VALUE) % 35;
            } else {
                index = fallback;
            }
        }

        return icons[index];
    }
}
