package app.search

/**
 * The contacts search engine the contacts search repository wraps (ProfileFactory kind 25). Its
 * callers only build it and hand it to [ContactSearchRepository]; none calls a member on it.
 */
interface ContactSearchEngine
{
    companion object {
        /**
         * The one engine of the app (ProfileFactory kind 25 hands out a shared value, not a new one per
         * call). The engine has no members of its own yet, so the shared instance carries none.
         */
        private val shared: ContactSearchEngine by lazy { object : ContactSearchEngine {} }

        @JvmStatic
        fun getInstance(): ContactSearchEngine = shared
    }
}
