package module

/**
 * An entry point of the app component: app.dialer.provider.DialerDependencies implements this type
 * (as app.dialer.ui.PermissionState). No injector in this tree casts to it yet, so it
 * declares no member.
 */
interface ModuleCallback
