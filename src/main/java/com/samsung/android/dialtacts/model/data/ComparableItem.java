/*
 * Two-method contract that ContactItem implements by casting its argument to its own type.
 */
package com.samsung.android.dialtacts.model.data;

public interface ComparableItem {
    boolean matches(ComparableItem comparableItem);

    void merge(ComparableItem comparableItem);
}
