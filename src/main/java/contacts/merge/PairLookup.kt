/*
 * Looks up an account type by type and set in the merger's store, which must be an
 * AccountTypeModel or the cast throws.
 */
package contacts.merge

import accounttype.model.AccountTypeModel
import java.util.function.BiFunction

class PairLookup(val outer: RawContactMerger) : BiFunction<String?, String?, Any?> {

    override fun apply(accountType: String?, accountSet: String?): Any? {
        val store = outer.store as AccountTypeModel
        return store.getAccountTypeByTypeAndSet(accountType, accountSet)
    }
}
