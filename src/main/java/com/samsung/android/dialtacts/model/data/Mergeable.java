/*
 * Declares canMerge and merge, each taking another Mergeable.
 */
package com.samsung.android.dialtacts.model.data;

public interface Mergeable {
    boolean canMerge(Mergeable other);

    void merge(Mergeable other);
}
