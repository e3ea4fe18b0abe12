package playback

import app.lifecycle.Disposable

/** The voice playback holder: AppComponents (SettingsFactory slot 10), AppGraph and DialerDependencies keep one and dispose it. */
// Users (AppComponents, AppGraph, DialerDependencies, DecorationFlags, the factories slot 24) cast and dispose it; nothing else is called.
interface VoiceDisposable : Disposable
