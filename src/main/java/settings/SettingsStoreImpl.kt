package settings

import app.lifecycle.Disposable

/** The disposable side of the settings store AppComponents keeps (its settingsStoreLazy). */
// Only user AppComponents casts getSettingsStore() to it and disposes it; nothing else is called.
interface SettingsStoreImpl : Disposable
