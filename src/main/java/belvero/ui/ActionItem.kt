package belvero.ui

/**
 * The entry point through which the contact search activity's injector (ActivityInjector default mode) reads its component. The component is app.dialer.provider.DialerDependencies, which implements this type; the
 * injector only casts to it, so it declares no member.
 */
interface ActionItem
