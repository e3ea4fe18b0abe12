package app.reactive.observers

/** Observer that hands each value to consumer. */
class ConsumerObserver(@JvmField val consumer: Any?)
