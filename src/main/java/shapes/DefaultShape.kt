package shapes

/** The shape used when none is set: the image is drawn unclipped. */
class DefaultShape : Shape
