/*
 * Handles a dialog button. In mode 0 it gathers the phone numbers of the selected tags and deletes
 * the matching rows twice: once through TagModel.deleteSecTag and once in the call log's all-view
 * URI through the content resolver. It then finishes the fragment's action mode if one is open.
 * Any other mode only sends a statistics log.
 */
package app.tags

import android.content.DialogInterface
import android.telephony.PhoneNumberUtils
import app.dialer.carrier.CarrierFeatureModel
import collectionutil.ListOps
import collectionutil.CollectionUtils as ListUtils
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.data.constants.CallLogContract
import app.util4.ModelNameUtils
import app.calllog.CallLogQueryBuilder
import app.tag.TagItem
import tagmodel.TagModel

class DeleteTagsClickListener(owner: TagManageFragment, mode: Int) :
    DialogInterface.OnClickListener {
    val owner: TagManageFragment = owner
    val mode: Int = mode

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val deletionMode = this.mode
        val owner = this.owner

        // Mode 0 is the confirm path; any other mode just logs a different event id and returns.
        if (deletionMode == 0) {
            StatisticLogger.sendLog("411", "2108")
            val presenter = owner.presenter
            val tags = presenter.tags
            val checkedTags = ArrayList<TagItem>()

            // A tag counts as checked when the presenter's selectedTags set holds its tagId, so
            // selection follows tag ids, not positions.
            for (item in tags) {
                val name = (item as TagItem).tagId
                if (presenter.selectedTags.contains(name) == true) {
                    checkedTags.add(item)
                }
            }

            val checkedTagsIterator = checkedTags.iterator()
            // The list is pre-sized to the number of checked tags, one number per tag.
            val numbers = ArrayList<String>(
                ListUtils.sizeOrDefault(checkedTags)
            )

            while (checkedTagsIterator.hasNext()) {
                val numberStr = (checkedTagsIterator.next() as TagItem).number
                numbers.add(numberStr)
            }

            val naturalNumbers = ListOps.toList(numbers)
            val model = (presenter.dependencies.tagModel as Lazy<*>).getValue() as TagModel
            val logMsg = naturalNumbers.size

            ModelNameUtils.logInfoWithInt(logMsg, "deleteTags numbers:", "TagModel")
            val numbersIterator = naturalNumbers.iterator()

            // The loop ends only when the numbers run out; then the action mode is finished if it
            // exists, and both branches leave onClick.
            while (true) {
                if (!numbersIterator.hasNext()) {
                    val actionMode = owner.actionMode
                    if (actionMode != null) {
                        actionMode.finish()
                        return
                    }
                    break
                }

                val number = numbersIterator.next() as String
                val numLen = number.length
                // Empty numbers are skipped, so a tag without a number deletes nothing.
                if (numLen > 0) {
                    val alphaPattern = PhoneNumberHelper.pattern
                    val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)

                    // One selection clause, built from the carrier feature and the normalized
                    // number, serves both the tag delete and the call-log delete below.
                    val whereClause = CallLogQueryBuilder.buildNumberSelection(
                        (model.carrierFeature as CarrierFeatureModel).getFeature(),
                        normalizedNumber
                    )

                    model.deleteSecTag(whereClause, "")
                    val deleteRunnable = model.tagDataSource
                    val dbScope = deleteRunnable.contentResolver
                    val uri = CallLogContract.ALL_VIEW_URI
                    dbScope.delete(uri, whereClause, null)
                }
            }
        } else {
            StatisticLogger.sendLog("411", "2107")
        }
    }
}
