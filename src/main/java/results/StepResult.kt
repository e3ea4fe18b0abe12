package results

/**
 * Outcome of one decoding step: payload is what the step produced (may be null), done tells
 * whether the field is finished, and kind names the kind of payload.
 */
class StepResult(@JvmField val payload: Any?, @JvmField val done: Boolean, @JvmField val kind: Int)
