package app.helper

/**
 * One character of a name as the fuzzy pinyin search reads it (FuzzyTransliteration): [type] 1 for
 * Latin text, 2 for a Han character, 3 for a character kept as it is; [raw] the character as
 * written; [target] its search form. For a Han character the target lists the pinyin and its fuzzy
 * readings separated by commas, the form ChineseHighlighter splits polyphonic readings by.
 */
class FuzzyToken(@JvmField var type: Int) {
    @JvmField
    var raw: String? = null

    @JvmField
    var target: String? = null
}
