package sorting

import app.recents.BottomNavigationViewController

// ElementComparator kind 3 is constructed by nothing here (only kinds 2, 4 and 5 are built); moved unchanged, out of the build.
internal class ElementComparatorLegacyKinds(@JvmField val comparatorType: Int) {
    fun compare(o1: Any?, o2: Any?): Int {
        return when (comparatorType){
            3 -> { val callItemWrapper0 = o1 as BottomNavigationViewController
                val callItemWrapper1 = o2 as BottomNavigationViewController
                callItemWrapper0.entry.sortKey.compareTo(
                    callItemWrapper1.entry.sortKey
                )
            }
            else -> throw IllegalArgumentException("kind $comparatorType")
        }
    }
}
