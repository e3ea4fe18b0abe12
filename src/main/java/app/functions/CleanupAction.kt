package app.functions

import io.reactivex.rxjava3.functions.Action

/** An action that undoes a registration or finishes a piece of work when a stream ends. */
fun interface CleanupAction : Action
