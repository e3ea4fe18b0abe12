package theme

import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The dialerTheme AppGraph builds with no arguments, decorates and casts to DialerTheme. */
// Only user AppGraph constructs it ({ DialerThemeImpl() }); nothing in the tree publishes a theme, so holder starts empty.
class DialerThemeImpl : DialerTheme {
    override val holder: BehaviorSubject<Any> = BehaviorSubject.create()
}
