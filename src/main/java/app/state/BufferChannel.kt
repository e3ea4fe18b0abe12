package app.state

/**
 * The pending sync state that account.sync.AccountSyncModel keeps in an AtomicReference. Its only
 * caller starts it at INITIAL and names no other state, so INITIAL is the only one here. (The
 * BufferChannel of the channels package is a different thing: an Rx processor.)
 */
enum class BufferChannel {
    INITIAL
}
