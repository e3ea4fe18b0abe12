/*
 * Holds three shared Feature constants, each pairing a name string with a version number. They are
 * created once in the static initializer.
 */
package com.google.android.gms.kids;

import com.google.android.gms.common.Feature;

public abstract class l_2 {

    public static final Feature a;
    public static final Feature b;
    public static final Feature c;

    static {
        a = new Feature("kids_resource_filtering", 4L);
        b = new Feature("kids_conversation_filtering", 1L);
        c = new Feature("kids_get_supported_features", 5L);
    }

}
