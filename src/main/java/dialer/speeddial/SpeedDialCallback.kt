/*
 * Acts as a single function type whose behaviour is fixed by kind at construction, serving as the
 * speed dial presenter's callbacks. Kinds 0 and 3 collect search results, and kind 1 requeries
 * when told the data changed. Kind 5 maps a SpeedDialInfo to a new SpeedDialEntry and returns it.
 * Kind 6 merges entries into the presenter's data set. Kinds 2 and 4 report load errors, and every
 * other kind also clears the loading and pending-update flags. All kinds but 5 return Unit.
 */
package dialer.speeddial

import app.Logger2
import app.contacts.speeddial.SpeedDialInfo
import app.errorcodes.CodeTable
import app.errorcodes.SpeedDialEntry
import app.speeddial.BaseSpeedDialSearchData
import app.calllog9.DialpadUtils
import app.text.DebugLog

class SpeedDialCallback : (Any?) -> Any? {
    private val kind: Int
    private val presenter: SpeedDialPresenter

    public constructor(presenter: SpeedDialPresenter, kind: Int){
        this.kind = kind
        this.presenter = presenter
    }
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                val item = p1 as BaseSpeedDialSearchData
                presenter.searchResults.add(item)
            }

            1 -> {
                val flag = p1 as Boolean
                DebugLog.logBoolean("onSpeedDialDataChanged : ", "SpeedDialPresenter", flag)
                if (flag) {
                    presenter.querySpeedDialList()
                }
            }

            2 -> {
                val e = p1 as Throwable
                SpeedDialPresenter.onLoadError(e)
            }

            3 -> {
                val item = p1 as BaseSpeedDialSearchData
                presenter.searchResults.add(item)
            }

            4 -> {
                val e = p1 as Throwable
                SpeedDialPresenter.onLoadError(e)
            }

            5 -> {
                val item = p1 as SpeedDialInfo
                // The key number becomes the entry's key string, ids and number are stored as
                // strings, and the label is left empty.
                return SpeedDialEntry(item.keyNumber.toString()).apply {
                    rawContactId = item.rawContactId.toString()
                    contactId = item.contactId
                    photoId = item.photoId.toString()
                    displayName = item.displayName
                    number = item.number.toString()
                    this.label = ""
                    sortKey = item.sortKey
                }
            }

            6 -> {
                val data = p1 as SpeedDialEntry
                val speedDialItems = presenter.mDataSet
                // Throws NumberFormatException if the key is not a whole number.
                val parseInt = data.keyNumber.toInt()
                // For that context string, keys equal to any of the first four table codes are
                // dropped.
                if ("VZW" == presenter.context) {
                    for (i in 0 until 4) {
                        if (parseInt == CodeTable.CODES[i]){
                            return Unit
                        }
                    }
                }
                // Every entry is added unless its key is 1 and the utility reports that mobile
                // calls are allowed.
                if (parseInt != 1 || !DialpadUtils.isMobileCallAllowed(presenter.maxCount, presenter.isSupported)) {
                    DebugLog.logString("print :  + ", data.displayName, "SpeedDialPresenter")
                    val defaultSpeedDialItem = presenter.defaultApp
                    // The pending default entry goes in, once, just before the first entry with a
                    // larger key. Example: default key 3 with entries 2 and 5 gives the order 2,
                    // 3, 5.
                    if (defaultSpeedDialItem != null && presenter.mIsDefaultAppPending && (defaultSpeedDialItem.keyNumber.toInt() < parseInt)){
                        speedDialItems.add(defaultSpeedDialItem)
                        presenter.mIsDefaultAppPending = false
                    }
                    // Entries already present by equality are not added twice.
                    if (!speedDialItems.contains(data)) {
                        Logger2.log("SpeedDialPresenter", "add data : $data")
                        speedDialItems.add(data)
                    }
                    DebugLog.logInt("onLoadListDataSuccess : List updated size ", speedDialItems.size, "SpeedDialPresenter")
                }
            }

            else -> {
                val e = p1 as Throwable
                SpeedDialPresenter.onLoadError(e)
                presenter.isLoading = false
                presenter.isListUpdatePending = false
            }
        }
        return Unit
    }
}
