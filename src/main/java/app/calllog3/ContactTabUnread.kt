package app.calllog3

import app.place.model.SortOrder

// ContactTab members that nothing in this tree reads or writes (their type exists under no name); out of the build.
internal class ContactTabUnread {
    var helper: SortOrder? = null
}
