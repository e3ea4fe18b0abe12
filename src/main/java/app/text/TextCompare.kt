package app.text

/**
 * String comparison as the dialpad tone lookup uses it (the system sound name against "Calm",
 * "Fun", "Retro"): two nulls match, a null and a string do not.
 */
object TextCompare {

    @JvmStatic
    fun matches(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)
}
