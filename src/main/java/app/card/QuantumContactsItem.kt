/*
 * Data class pairing display text with an optional Intent; equality compares both fields.
 */
package app.card

import android.content.Intent

data class QuantumContactsItem(
        val text: String,
        val intent: Intent?
)
