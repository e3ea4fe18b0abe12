/*
 * Mutable holder for a spam-reported flag and an optional intent.
 */
package app.viewitem

import android.content.Intent

data class GalsaLioViewItem(var isSpamReported: Boolean, var intent: Intent?)
