package belvero.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * One fragment transaction on [fragmentManager], as the detail controller builds it: fragments to
 * hide and show, then one commit. commit(allowStateLoss, now) picks the matching FragmentTransaction
 * commit; the controller commits with both set, so a detail switch applies at once even after the
 * state was saved.
 */
class FragmentTransactionRecord(fragmentManager: FragmentManager) {
    private val transaction: FragmentTransaction = fragmentManager.beginTransaction()

    fun hide(fragment: Fragment): FragmentTransactionRecord {
        transaction.hide(fragment)
        return this
    }

    fun show(fragment: Fragment): FragmentTransactionRecord {
        transaction.show(fragment)
        return this
    }

    /**
     * Runs [runnable] once this transaction's changes are applied (the search screen resets its list
     * then). A transaction that runs such work cannot be added to the back stack.
     */
    fun runOnCommit(runnable: Runnable): FragmentTransactionRecord {
        transaction.runOnCommit(runnable)
        return this
    }

    fun commit(allowStateLoss: Boolean, now: Boolean) {
        when {
            now && allowStateLoss -> transaction.commitNowAllowingStateLoss()
            now -> transaction.commitNow()
            allowStateLoss -> transaction.commitAllowingStateLoss()
            else -> transaction.commit()
        }
    }
}
