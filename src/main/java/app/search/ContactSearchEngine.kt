package app.search

/**
 * The contacts search engine the contacts search repository wraps (ProfileFactory kind 25). Its
 * callers only build it and hand it to [ContactSearchRepository]; none calls a member on it.
 */
interface ContactSearchEngine
