package display

/** The display model AppComponents keeps (ServiceFactory slot 23); read by getDisplayModel. */
// Users (AppComponents, ServiceFactory) only cast and pass it on; no member is called.
interface DisplayModel
