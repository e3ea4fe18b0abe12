package app.calllog3

import app.network.SortOrder

// ContactTab members that nothing in this tree reads or writes (their type exists under no name); out of the build.
internal class ContactTabUnread {
    var helper: SortOrder? = null
}
