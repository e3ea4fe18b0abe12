package datamodel

import app.lifecycle.Disposable

/** The contact data model AppComponents keeps (ServiceFactory slot 13) and disposes. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface ContactDataModelImpl : Disposable
