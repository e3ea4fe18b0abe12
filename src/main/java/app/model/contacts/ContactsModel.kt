package app.model.contacts

import app.lifecycle.Disposable

/**
 * The contacts model DependencyFactory kind 15 builds: the contacts data source (kind 0), the
 * display model, the image data source and the telephony model. Callers dispose it when done.
 */
class ContactsModel(
    @JvmField val dataSource: Any?,
    @JvmField val displayModel: Any?,
    @JvmField val imageSource: Any?,
    @JvmField val telephonyModel: Any?
) : Disposable
