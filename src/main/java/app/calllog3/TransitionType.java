/*
 * Fixed set of three transition kinds; ordinals follow declaration order.
 */
package app.calllog3;

public enum TransitionType {
    NONE,
    FADE,
    SLIDE
}
