package app.completable

/**
 * Operator that turns errors of source into completion when predicate accepts them; the observer
 * of a subscription reads predicate to decide.
 */
class SingleMapper(@JvmField val source: Any?, @JvmField val predicate: Any?)
