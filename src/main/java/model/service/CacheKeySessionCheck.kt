package model.service

import app.Logger2
import app.factory.CacheKey
import app.factory.MobileServiceDataSource

/**
 * ensureSession for the session keys SessionTask hands out (ruling 112). The data source's own
 * ensureSession still takes the older holder type; this one checks a CacheKey the same way: a key
 * with no bound session token throws ContactListException before its api is used.
 */
fun MobileServiceDataSource.Companion.ensureSession(holder: CacheKey?) {
    if (holder?.token == null) {
        Logger2.error("MobileServiceDataSource", "ensureSession: no session: $holder")
        throw contacts.error.ContactListException("no session: $holder")
    }
}
