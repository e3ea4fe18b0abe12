package fragmentcallback

/**
 * The search screen's host fragment, as its search presenter sees it: BelveRoTabHostFragment hands
 * itself in when it builds the presenter, and the presenter keeps it in its progress-bar state
 * (BelveRoViewState). Its update calls are the host's own methods, so this type declares none.
 */
interface UpdateCallback
