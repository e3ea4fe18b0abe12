package app.contacts.list2

// The SwitchingCallbackAdapter kind that nothing here constructs; this file stays out of the build.
internal class SwitchingCallbackAdapterLegacyKinds(val delegate: kotlin.Function<*>, val kind: Int) {
    fun accept(param: Any) {
        when (kind) {
            19 -> (delegate as CallLogItemBinder).invoke(param)
        }
    }
}
