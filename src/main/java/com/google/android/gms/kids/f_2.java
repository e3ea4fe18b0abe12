package com.google.android.gms.kids;

/**
 * The parental controls listener the kids client keeps in its list: told the new restrictions hash
 * (null when the restrictions are gone) each time it changes.
 */
public interface f_2 {
    void a(Integer restrictionsHash);
}
