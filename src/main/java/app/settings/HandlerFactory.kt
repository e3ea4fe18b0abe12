package app.settings

import app.store.SettingsStore

abstract class HandlerFactory {
    companion object {
        /**
         * Builds a new SettingModel over a new SettingsStore on every call.
         */
        @JvmStatic
        fun createHandler(): SuspendMarker =
            SettingModel(SettingsStore())

        /**
         * One shared mutable array, so a write is seen by every reader.
         */
        val defaultIndexPair = intArrayOf(-1, -1)
    }
}
