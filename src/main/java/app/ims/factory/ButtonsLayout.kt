package app.ims.factory

/**
 * The carrier IMS UI factory that SwitchSupplier builds for the Vodafone group, SBM, XAA and USC.
 * It carries no carrier code, so each supplier gives its default object (code -1).
 */
class ButtonsLayout : DefaultImsUiFactory(-1)
