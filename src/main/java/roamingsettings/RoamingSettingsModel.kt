package roamingsettings

import app.lifecycle.Disposable

/** The roaming settings model AppComponents keeps (ServiceFactory slot 0) and disposes. */
// Users (AppComponents, ServiceFactory) cast and dispose it; nothing else is called.
interface RoamingSettingsModel : Disposable
