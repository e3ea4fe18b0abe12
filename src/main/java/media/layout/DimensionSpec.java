package media.layout;

/**
 * How one dimension of the profile editor's artboard or buttons is sized: a ratio of the screen
 * width or height, a fixed size for a posture, or whatever the device gives (AnyDevice). Each
 * kind is a value: two specs of the same kind and ratio are equal.
 */
public interface DimensionSpec {
}
