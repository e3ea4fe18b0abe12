/*
 * Plain class, not data, so equals compares identity, not field values.
 */
package app.card

import android.content.Intent

class MimeIntentItem constructor(
        val mimetype: String,
        val label: String?,
        val intent: Intent?)
