package common

/**
 * A small holder of values picked by kind. Kind 26: the index scroller's sections, [indexer] the
 * list's SectionIndexer and [sections] the array it returned; [value] is the holder's flag.
 */
class ValueHolder(val kind: Int, var value: Any?) {
    var sections: Any? = null
    var indexer: Any? = null
}
