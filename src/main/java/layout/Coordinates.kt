package layout

/** The layout coordinates a pointer event is dispatched in (Compose's LayoutCoordinates). */
typealias Coordinates = androidx.compose.ui.layout.LayoutCoordinates
