package strategies

import app.calls.ui.ContactListItemStrategy
import app.contacts.strategy.ContactListExpandStrategy
import app.contacts.strategy.ContactListNormalItemStrategy
import app.contacts.strategy.ResponsiveTwoPaneStrategy

/**
 * Makes the item strategy (how rows are bound and expanded) of the contact list for its window:
 * 1 the full screen list, whose rows expand in place; 5 split mode, the responsive two-pane rows;
 * 11 a pop-up window, plain rows without expansion.
 */
object ItemStrategyFactory {
    @JvmStatic
    fun create(kind: Int): ContactListItemStrategy = when (kind) {
        5 -> ResponsiveTwoPaneStrategy(0)
        11 -> ContactListNormalItemStrategy()
        else -> ContactListExpandStrategy()
    }
}
