package app.calllog5

import kotlin.jvm.internal.FunctionReferenceImpl

class AppBarSuggestionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?, Any?) -> Any? {

    /**
     * Kind fixes the argument order. Kind 0 takes (Boolean, favorite data, listener) and kind 1
     * takes (Boolean, listener, nullable profile data); a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every kind is constructed by nothing here: moved unchanged to AppBarSuggestionHandlerLegacyKinds.
        throw UnsupportedOperationException("AppBarSuggestionHandler kind $kind is constructed by nothing here")
    }

    /** The call form the contact list's profile-card suggestion uses (SuggestionAction): kind 1's order. */
    fun show(visible: Boolean?, listener: Any?, profileData: Any?): Any? = invoke(visible, listener, profileData)
}
