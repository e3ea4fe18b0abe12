package launchmodel

/** The launch model AppComponents keeps (ServiceFactory slot 17); read by getLaunchModel. */
// Only user AppComponents casts and returns it; no member is called.
interface LaunchModel
