package recentsearch

import app.dialer.presenter2.RecentSearchPresenter
import dispatch.TaskDispatcher
import overscroll.OverScrollController

// RecentSearchHandler's overscroll hand-off: nothing sets RecentSearchPresenter.overScroll, and OverScrollController
// exists nowhere here; this file stays out of the build.
internal object RecentSearchHandlerLegacyKinds {
    fun handOff(presenter: RecentSearchPresenter) {
                val overScroll = presenter.overScroll as OverScrollController?
                if (overScroll != null) overScroll.callback = TaskDispatcher(1, presenter)
    }
}
