/*
 * Wraps a relationship label string in an inline value class and names a fixed set of labels,
 * while any other string can still be wrapped as a value of its own.
 */
package com.samsung.android.sdk.moneta.basicdomain.entity

import androidx.annotation.Keep

@Keep
@JvmInline
value class RelationshipType(val value: String) {
    companion object {
        val ALL = RelationshipType("ALL")
        val ME = RelationshipType("ME")
        val MOTHER = RelationshipType("MOTHER")
        val FATHER = RelationshipType("FATHER")
        val WIFE = RelationshipType("WIFE")
        val HUSBAND = RelationshipType("HUSBAND")
        val DAUGHTER = RelationshipType("DAUGHTER")
        val SON = RelationshipType("SON")
        val GRAND_MOTHER = RelationshipType("GRAND_MOTHER")
        val GRAND_FATHER = RelationshipType("GRAND_FATHER")
        /**
         * Equality compares only the wrapped string, so RelationshipType("UNKNOWN") built
         * elsewhere equals this constant.
         */
        val UNKNOWN = RelationshipType("UNKNOWN")
    }
}
