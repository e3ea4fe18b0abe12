package shortcuts

/** Callback of a shortcut request; kind selects the role and owner is the object it reports to. */
class ShortcutCallback(@JvmField val kind: Int, @JvmField val owner: Any?)
