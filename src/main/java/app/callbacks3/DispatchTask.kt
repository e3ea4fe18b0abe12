/*
 * Picks one listener list on the owner by an integer kind and calls onEvent on each non-null
 * entry's source with the matching category. Kinds 0, 1, 2, 5 and 6 map to activation, message,
 * call, line info and device info; 3, 4, 7 and any other value do nothing. Work happens only when
 * run() is called, on the caller's thread.
 */
package app.callbacks3

import app.data.constants.EventCategory

// Notifies the listeners registered on [owner] for the event category selected by [kind].
class DispatchTask(val owner: CmcProvider, val kind: Int) : Runnable {
    override fun run() {
        // Lists are read at run time, so listeners added after construction but before run() are
        // included.
        when (kind) {
            0 -> {
                val list = owner.activationListeners
                // A null list or a null entry is skipped rather than failing.
                if (list != null) {
                    for (pair in list) {
                        if (pair != null) {
                            pair.source.onEvent(EventCategory.ACTIVATION)
                        }
                    }
                }
            }
            1 -> {
                val list = owner.messageListeners
                if (list != null) {
                    for (pair in list) {
                        if (pair != null) {
                            pair.source.onEvent(EventCategory.MESSAGE)
                        }
                    }
                }
            }
            2 -> {
                val list = owner.callListeners
                if (list != null) {
                    for (pair in list) {
                        if (pair != null) {
                            pair.source.onEvent(EventCategory.CALL)
                        }
                    }
                }
            }
            3 -> { /* empty */ }
            4 -> { /* empty */ }
            5 -> {
                val list = owner.lineInfoListeners
                if (list != null) {
                    for (pair in list) {
                        if (pair != null) {
                            pair.source.onEvent(EventCategory.LINE_INFO)
                        }
                    }
                }
            }
            6 -> {
                val list = owner.deviceInfoListeners
                if (list != null) {
                    for (pair in list) {
                        if (pair != null) {
                            pair.source.onEvent(EventCategory.DEVICE_INFO)
                        }
                    }
                }
            }
            7 -> { /* empty */ }
        }
    }
}
