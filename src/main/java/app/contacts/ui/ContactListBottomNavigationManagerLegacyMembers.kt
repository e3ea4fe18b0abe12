package app.contacts.ui

import lazyinit.LazyFactory
import kotlin.Lazy as LazyValue

// Members of ContactListBottomNavigationManager that nothing reads; their initializer types exist nowhere in this tree (ruling 32).
internal class ContactListBottomNavigationManagerLegacyMembers {
    val lazyBottomBarHolder: LazyValue<Any?> = LazyFactory.create(BottomNavigationLazyInitializer(this, 0))
    val lazyToolbarHolder: LazyValue<Any?> = LazyFactory.create(BottomNavigationLazyInitializer(this, 1))
}
