package app.dialer.ui

/**
 * The entry point through which the permission screen's injector (ActivityInjector mode 3) reads its component. The component is app.dialer.provider.DialerDependencies, which implements this type; the
 * injector only casts to it, so it declares no member.
 */
interface PermissionState
