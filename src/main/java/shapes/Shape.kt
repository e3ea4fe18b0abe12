package shapes

/** The outline an image is clipped to. */
interface Shape
