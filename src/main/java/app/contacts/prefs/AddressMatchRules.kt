package app.contacts.prefs

import java.util.regex.Pattern

/**
 * The keyword rules that ContactValuesMatcher's postal-address comparison reads: the second
 * pattern of [patternPair] marks an address written with ordered unit keywords, and [keywordSets]
 * lists the keyword groups whose first positions in the two addresses are compared. No keyword
 * table for them survives in this tree, so the pattern matches no address and there are no groups:
 * two addresses then match on their words alone (the comparison's own first test).
 */
internal object AddressMatchRules {
    @JvmField
    val patternPair: Pair<Pattern?, Pattern> = Pair(null, Pattern.compile("(?!)"))

    @JvmField
    val keywordSets: List<List<String>> = emptyList()
}
