package coverscreen.search

import host.HostReference

// Members of the cover-screen binders that nothing sets or reads, typed on a class that exists nowhere: moved
// unchanged from CallLogBinder and ContactItemBinder; this file stays out of the build.
internal class CallLogBinderLegacyMembers {
    // CallLogBinder:
    var host: HostReference? = null
}

internal class ContactItemBinderLegacyMembers {
    // ContactItemBinder:
    var host: HostReference? = null
}
