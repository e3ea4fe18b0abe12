package app.ims

/**
 * The entry point the dialer, call log and contact screens reach the IMS UI through (callers
 * import it as app.ims.CallHost). ImsUiManager is its one implementation; the screens read it
 * from the model set (AppServices.getImsUiManager()/getCallHost()) and call ImsUiManager's members.
 */
interface ImsUiEntryPoint
