package app.listener2

import android.content.ContentResolver

/**
 * The call log's content resolver as the call log models hold it (ServiceSupplier kind 19): its
 * holders register their call log observers on it (contactdetail.presenter.SwitchLambda kind 12).
 */
class CallLogObserverRegistrar(@JvmField val resolver: ContentResolver)
