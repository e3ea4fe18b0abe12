package app.contacts.strategy

import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialtacts.util.CscFeatureUtil

// Statements of ContactListVariantStrategy (type 3) whose values were thrown away and whose members exist nowhere;
// moved here unchanged. Out of the build.
internal class ContactListVariantStrategyUncalled(val adapter: ContactListPresenter) {
    /** bindNormalItem, type 3, when the row has a list layout. */
    fun bindNormalItemReads() {
                    adapter.getPickerConfig()
                    adapter.getPickerConfig()
    }

    /** bindPhotoImage, type 3, when the row has a photo view. */
    fun bindPhotoImageRead() {
            adapter.getPickerConfig()
    }

    /** bindSubtitle, type 3, when the row has a subtitle view. */
    fun bindSubtitleRead() {
            adapter.presenterComponents
    }

    /** bindSubtitle, type 4, before the subtitle colour: operatorStyleHelper exists under no name. */
    fun bindSubtitleOperatorStyle() {
                if ("VZW" == CscFeatureUtil.getOpStyleVariation()) {
                    operatorStyleHelper.applyStyle()
                }
    }
}
