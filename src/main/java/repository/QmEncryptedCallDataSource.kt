package repository

/**
 * The QuickMemo encrypted-call contacts source (the com.ctq.simkey.pivot provider, TAG
 * "QmEncryptedCallDataSource"). The dialpad model holds it so that its keyword search can ask the
 * provider's qm_contacts/dialpad table; ProviderQueryTask mode 1 runs that query itself through the
 * app context, so this source keeps no state of its own.
 */
class QmEncryptedCallDataSource
