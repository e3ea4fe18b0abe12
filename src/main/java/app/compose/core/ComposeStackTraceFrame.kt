/*
 * Pairs a source-info value with an optional, nullable group offset.
 */
package app.compose.core

import welnetix.search.NodeUtils

internal data class ComposeStackTraceFrame(
    val sourceInfo: NodeUtils,
    val groupOffset: Int?
)
