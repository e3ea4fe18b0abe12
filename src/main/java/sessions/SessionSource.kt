package sessions

/** Where a mobile-service data source obtains its sessions from. */
interface SessionSource
