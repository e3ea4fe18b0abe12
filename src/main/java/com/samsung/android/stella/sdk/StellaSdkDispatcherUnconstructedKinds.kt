package com.samsung.android.stella.sdk

// StellaSdkDispatcher's kind 0 (hands a game-launch result to StellaSdkClient): nothing constructs it
// (app.dialer.support2.MobileServiceModel builds kind 1 only), and StellaSdkClient has no
// launchGameCallback under any name, so the branch is moved here unchanged. Constructed by
// nothing; out of the build.
internal class StellaSdkDispatcherUnconstructedKinds(
    val owner: Any,
    val callback: Any,
    val requestId: Long,
    val kind: Int,
) {
    fun invoke(value: Any?): Any? = when (kind) {
        0 -> (owner as StellaSdkClient).launchGameCallback(
            callback as (Result<StellaSdkClient.GameLaunchTargets?>) -> Unit,
            requestId,
            value as Result<*>,
        )

        else -> throw IllegalArgumentException("kind $kind stands in StellaSdkDispatcher")
    }
}
