package app.ims.factory

/**
 * A carrier IMS UI factory of the SwitchSupplier / UiFactorySupplier group: builds its call icon
 * provider, video call UI and message icon helper for carrier code kind, as DefaultImsUiFactory.
 */
class AppBarObserver(kind: Int) : DefaultImsUiFactory(kind)
