package host

/** The view that hosts a kind-0 ViewModelAdapter and its handler. */
interface HostView
