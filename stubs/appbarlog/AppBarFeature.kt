package appbarlog

/**
 * Stands in for the SESL (One UI) app-bar library's debug-log features: the parts of the app bar
 * and its floating toolbar whose debug lines can be switched on one by one (see
 * com.google.protobuf.b2_2.y). tag() (also shrunk as a()) is the label a line starts with, as in
 * "[FloatingSlot] ...". Only the features the callers name.
 */
enum class AppBarFeature(private val label: String) {
    APPBAR_API("AppBarApi"),
    FLOATING_API("FloatingApi"),
    FLOATING_SLOT("FloatingSlot"),
    FLOATING_VISIBILITY("FloatingVisibility");

    /** The label of this feature's debug lines. */
    fun tag(): String = label

    /** The same label under the library's shrunk name. */
    fun a(): String = label
}
