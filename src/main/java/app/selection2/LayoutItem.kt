package app.selection2

/** An item placed at a layout position and registered with the adapter for that position. */
interface LayoutItem
