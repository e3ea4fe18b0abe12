package appbar

/**
 * An app-bar helper of a screen (AppBarController). Nothing in this tree reads an AppBarHandler or calls a member
 * through it, so it declares none.
 */
interface AppBarHandler
