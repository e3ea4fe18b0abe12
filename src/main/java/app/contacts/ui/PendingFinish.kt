package app.contacts.ui



/**
 * As a data class, equality and hashCode compare both holder and type.
 */
data class PendingFinish(@JvmField val holder: BaseViewHolder, @JvmField val type: FinishType)
