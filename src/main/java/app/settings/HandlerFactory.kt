package app.settings

import contacts.ContactsHandler
import decorator.Decorator

abstract class HandlerFactory {
    companion object {
        /**
         * Builds and decorates a new ContactsHandler on every call.
         */
        @JvmStatic
        fun createHandler(): SuspendMarker =
            Decorator.decorate(ContactsHandler(10)) as SuspendMarker

        /**
         * One shared mutable array, so a write is seen by every reader.
         */
        val defaultIndexPair = intArrayOf(-1, -1)
    }
}
