package com.samsung.android.dialtacts.model.data

import scoring.ScoreCalculator
import sorting.SortItem

// ContactComparator mode 1 (score against an anchor item): constructed by nothing here; this file stays out of the build.
internal class ContactComparatorLegacyKinds(private val anchor: Comparable<*>, private val context: Any) {
    /**
     * Mode 1: anchor is the item to score against and context is the scorer.
     */
    constructor(scorer: ScoreCalculator, anchor: SortItem) : this(anchor, scorer)
    fun compare(o1: Any?, o2: Any?): Int {
        when (1) {
            else -> {
                // Higher score against the anchor item comes first
                val item1 = o1 as SortItem
                val item2 = o2 as SortItem
                val scorer = context as ScoreCalculator
                val item = anchor as SortItem
                val score = scorer.score(item1, item)
                val score1 = scorer.score(item2, item)
                // Arguments are reversed so that the higher score sorts first.
                return score1.compareTo(score)
            }
        }
    }
}
