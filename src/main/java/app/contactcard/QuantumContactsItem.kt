/*
 * Immutable pair of display text and an optional Intent.
 */
package app.contactcard

import android.content.Intent

data class QuantumContactsItem(val text: String, val intent: Intent?)
