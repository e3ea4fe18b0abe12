package app.animation

/**
 * The timing of a floating bar's morph into another view, passed to
 * FloatingBottomLayout.startTransition by its type: 20 is the bottom bar turning into the search
 * field (BelveRoTabHostFragment.showSearchView). The bar's stand-in in stubs/ runs its own slide
 * timing for every type.
 */
class TransitionSpec(val type: Int)
