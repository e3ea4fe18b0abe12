package app.data.select

import app.card.CardListener
import app.data.DataRow
import app.keycache.KeySelector

/**
 * The KeySelector the metadata sinks (MultiModeHolder kind 19) are built with, selecting from a
 * DataRow; KeyRouter hands each routed entry to select(key).
 */
interface DataRowSelector : KeySelector {
    fun select(row: DataRow): Any?

    override fun select(key: CardListener): Any? = select(key as DataRow)
}
