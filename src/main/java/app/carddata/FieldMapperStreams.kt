package app.carddata

import app.sync.FieldMapper
import java.util.stream.Stream

/**
 * flatMap through a FieldMapper whose mapping gives a Stream (kind 7: a possibly absent list of
 * data items, kind 10: a list). FieldMapper is typed Function<Any?, Any?>, so Stream's own
 * flatMap does not take it; this hands each mapped stream on. A null result counts as an empty
 * stream, as Stream.flatMap documents.
 */
@Suppress("UNCHECKED_CAST")
internal fun Stream<*>.flatMap(mapper: FieldMapper): Stream<Any?> =
    (this as Stream<Any?>).flatMap { item -> mapper.apply(item) as Stream<Any?>? }
