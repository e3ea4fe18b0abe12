/*
 * Pairs a colour resource with text; the one-argument constructor leaves the text empty.
 */
package app.calllog.viewitem

data class TextInfo(val colorRes: Int, val text: String) {
    constructor(colorRes: Int) : this(colorRes, "")
}
