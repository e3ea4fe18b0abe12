package recentcalls.widget.settings

/**
 * The entry point through which the recents widget settings' injector (ActivityInjector mode 5) reads its component. The component is app.dialer.provider.DialerDependencies, which implements this type; the
 * injector only casts to it, so it declares no member.
 */
interface ContactListModel
