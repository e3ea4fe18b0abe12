package common

/**
 * The screen tag a list hands its SESL go-to-top listener through `RecyclerView.d1`: [a] names the
 * screen the list belongs to, and the go-to-top click logger (contactdetail2.CallbackAdapter.b)
 * sends that screen's log for it (4 = the integrated search list; 10 sends nothing). Holds no
 * other state.
 */
class ListItemPredicate(@JvmField val a: Int)
