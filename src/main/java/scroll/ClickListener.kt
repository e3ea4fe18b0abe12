package scroll

/**
 * The index-scroll listener of a list with a fast-scroll index bar (TaggedHolder's index-scroll kind implements it):
 * the scroll's start and end, each with the bar position, and the jump to a section index.
 * Not app.search.result.ClickListener (a result-item click): this family is the index bar's.
 */
interface ClickListener {
    /** The index bar's drag started at [value]. */
    fun onScrollStart(value: Float)

    /** The index bar's drag ended at [value]. */
    fun onFastScrollEnd(value: Float)

    /** The bar picked section [sectionIndex]: scroll the list to it. */
    fun getScrollPosition(sectionIndex: Int)
}
