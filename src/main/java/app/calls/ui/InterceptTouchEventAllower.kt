package app.calls.ui

/**
 * The callback a search list is given through setInterceptTouchEventAllower (the older search
 * adapter) and that ItemClickResultCallback implements beside its tag-dialog result role. Nothing
 * in this tree calls a member on it, so it declares none.
 */
interface InterceptTouchEventAllower
