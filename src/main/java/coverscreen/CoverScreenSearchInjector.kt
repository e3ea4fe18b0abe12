package coverscreen

/**
 * The entry point through which the cover-screen contact search's injector (ActivityInjector mode 1) reads its component. The component is app.dialer.provider.DialerDependencies, which implements this type; the
 * injector only casts to it, so it declares no member.
 */
interface CoverScreenSearchInjector
