package app.pair

import calllog.EventCallback

// TaggedCallback's kind 20: constructed by nothing in this tree (lead ruling 16), moved here unchanged;
// this file stays out of the build.
internal class TaggedCallbackLegacyKinds(val kind: Int, val target: Any) {
    fun accept(p: Any?) {
        when (kind) {
            20 -> (target as EventCallback).invoke(p)
        }
    }
}
