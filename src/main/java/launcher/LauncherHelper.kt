package launcher

/** Helper for the home-screen launcher to which shortcuts are pinned. */
class LauncherHelper
