package app.appbar

import android.view.View
import app.contacts.callbacks.ContactListListener
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel

/**
 * "Duplicated contact merge" button of the merge suggestion. Acting on the tip records it as
 * handled for [osVersion], like its close button ([MergeSuggestListener]), so TipsObserver does
 * not offer it again before the interval. The merge screen itself is not in this program (no
 * activity, action or class here names it), so nothing is launched from here.
 */
class MergeButtonClickListener(
    val presenter: ContactListListener,
    val osVersion: Int,
) : AppBarModel.OnClickListener {

    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        MergeSuggestListener.recordMergeTipShown(view, osVersion)
    }
}
