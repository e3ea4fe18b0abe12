package app.blur2

/** The horizontal edge a floating background keeps in place while it resizes (FloatingResizeSpringSpec.anchor). */
enum class AnchorEdge {
    START,
    END,
}

/** Where a resizing floating background stays anchored vertically (FloatingResizeSpringSpec.verticalAnchor). */
enum class VerticalAnchor {
    TOP,
    CENTER,
    BOTTOM,
}
