/*
 * Binds a sectioned search result list in which contact and directory sections, call log rows,
 * place results, place suggestion rows and a location permission footer share one RecyclerView.
 * The presenter owns the partitions, their item counts, their selected types and the view type of
 * every position. onCreateViewHolder picks a holder class from the view type alone.
 * onBindViewHolder turns a flat adapter position into a partition index and an offset inside that
 * partition, then hands the row to the per-type binders that actionHelper exposes. presenter and
 * actionHelper are dereferenced with !!, so both must be assigned before the list asks for counts,
 * view types or holders.
 */
package app.dialer.search2

import android.provider.ContactsContract
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.AnimatorListener
import app.welnetix.handler.AppComponents
import sweep.data.ShortcutListener
import app.callback.LoadErrorHandler
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapterImpl
import app.calllog8.CallLogItemViewHolder
import app.calls.ui.CallHistoryClickListener
import app.calls.ui.MultiLongClickListener
import base.BaseActivity
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.StatisticLogger
import app.contactlist.ui.ContactListItemViewHolder
import app.contacts.match.NameMatcher
import app.contacts.strategy.ContactClickListener
import app.dialer.ActionHelper
import app.reflect.DialerHelper
import app.dialer.data.CallLogItemMapper
import app.dialer.data.CallLogItemUpdater
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.dialer.listeners.SearchItemClickHandler
import app.dialer.misc.BelveRoDataLoader
import app.dialer.misc.BelveRoPresenter
import app.dialer.search.SearchItemClickListener
import app.dialpad.dsds.ShortcutIntentBuilder
import app.highlight.HighlightSelector
import searchui.SearchResultViews
import app.nearby.logging.NearbyLogging
import app.photoloader.PhotoLoader
import photorequest.PhotoRequest
import app.place.model.Place
import app.place.model.PlaceAssistItem
import app.place.model.PlacesLocation
import app.dialer.listeners3.PlacesClickListener
import app.places.ui.PlacesClickableViewHolder
import app.places2.PlacesSearchResult
import observer.CallbackObserver
import calllog3.FunctionAdapter
import app.rx.MappedSource
import app.dispatch.Schedulers as SchedulerUtils
import app.clicks.DispatchingClickListener
import app.search.result.OrderType
import app.search.result.SearchResultItemView
import app.search.result.TextBinder
import viewholder.ButtonBaseViewHolder
import app.selection2.HistoryAdapter
import app.text.DebugLog
import app.textstyle.ForegroundHighlight
import com.samsung.android.dialer.places.view.widget.PlacesFilterView
import com.samsung.android.dialer.places.view.widget.PlacesLocationView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.DirectoryData
import java.util.Arrays
import java.util.Locale
import java.util.function.Consumer
import app.dialer.belvero.BelveRoFragment

/**
 * The clickListener and activity constructor arguments are kept as fields. The base class is
 * HistoryAdapter, and count, id, type, create and bind are all overridden below.
 */
class BelveRoAdapter(clickListener: SearchItemClickHandler, activity: BaseActivity?) : HistoryAdapter() {
    /**
     * Source of partitions, per-position view types, selection mode and place data. Every override
     * except getItemId reads it with !!, so the adapter fails until it is set.
     */
    @JvmField
    var presenter: BelveRoPresenter? = null
    /**
     * Supplies the per-type binders (call log, contacts, places, place suggestions). It is only
     * read for non-header rows in both create and bind, where a null value throws.
     */
    @JvmField
    var actionHelper: ActionHelper? = null
    @JvmField
    var consumer: Consumer<*>? = null
    /**
     * When true, a header whose directory id is -101 shows its location icon. For any other header
     * the icon is hidden whatever this flag holds.
     */
    @JvmField
    var showLocationIcon = false
    /**
     * Passed into every row holder and row click listener created in onCreateViewHolder, so row
     * clicks for call log, contact, place and suggestion rows all reach this one handler.
     */
    @JvmField
    val clickListener: ItemClickHandler = clickListener
    @JvmField
    val activity: Activity? = activity
    /**
     * Extra rows appended after the presenter's data. Only the size is used, by getItemCount, and
     * removeFooterView removes entries by string.
     */
    @JvmField
    val footers = ArrayList<String>()
    @JvmField
    val helper = AnimatorListener(1, this)

    companion object {
        // Holds a single permission name, the fine location permission.
        @JvmField
        val LOCATION_PERMISSIONS: Array<String> = arrayOf("android.permission.ACCESS_FINE_LOCATION")

        // Builds the count label shown in section headers. A count of zero gets a fixed string;
        // any other count picks a plural form and formats the number into it.
        @JvmStatic
        fun getResultCountText(resultItemCount: Int): String {
            // The zero case is split out, so the plural resource is never asked for a quantity of
            // 0.
            return if (resultItemCount == 0) {
                Logger2.getAppContext().getString(2131952465)
            } else {
                val appContext = Logger2.getAppContext()
                // getQuantityString chooses the plural form for resultItemCount under the device
                // locale; for example, 1 and 7 can resolve to different patterns.
                val quantityString = appContext.resources.getQuantityString(2131820564, resultItemCount)
                // The count is boxed into a one-element array and spread as the single format
                // argument. A count of 7 fills the pattern's placeholder with 7.
                java.lang.String.format(quantityString, *Arrays.copyOf(arrayOf<Any?>(Integer.valueOf(resultItemCount)), 1))
            }
        }
    }

    /**
     * Adds the presenter's rows to the appended footers. For example, 12 data rows plus one
     * permission footer give 13 positions. Passing false to getDataCount is the presenter's own
     * option.
     */
    override fun getItemCount(): Int {
        var total = presenter!!.getDataCount(false)
        total += footers.size
        return total
    }

    /**
     * The id is the position itself, so a row's id changes whenever rows before it are inserted or
     * removed.
     */
    override fun getItemId(i: Int): Long = i.toLong()

    /**
     * The presenter decides every view type. onCreateViewHolder relies on these values: 0, 1 and 3
     * for contact and call log rows, 5, 6 and 7 for place rows, 11 for "show more", 259 for the
     * permission footer, and any other value for a section header.
     */
    override fun getItemViewType(i: Int): Int = presenter!!.getViewType(i)

    /**
     * Routes the footer first. Then it scans the partitions in order, adding up their counts until
     * the section holding position i is found. Within that section it either draws the header
     * (offset -1) or binds a data row through the binder for the partition's selected type. A
     * position covered by no partition falls through to the exception at the end.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val base = viewHolder as ButtonBaseViewHolder

        // A holder created for view type 259 is the permission guide footer. It needs no partition
        // lookup, only its rounded corners.
        if (base.viewType == 259) {
            Logger2.info("BelveRoAdapter", "onBindViewHolder, PLACE_PERMISSION_GUIDE_FOOTER")
            val parent = (base as ButtonViewHolder).itemView.findViewById<View>(2131363244) as RoundedCornerLinearLayout
            // 15 is the corner value this code also uses for a row that is both first and last in
            // its group.
            parent.setRoundedCorners(15)
            return
        }

        // The bound position i is used for the partition lookup, and is also recorded for an
        // expanded call log entry.
        val position = i
        // Running sum of the counts of the partitions already passed, which is the start of the
        // next section.
        var currentPos = 0
        val partitionCount = presenter!!.getPartitions().size

        // Find the partition that holds the adapter position
        for (j in 0 until partitionCount) {
            // Partition data is fetched again on every pass. An index outside partitions3 counts
            // as an empty section, with a warning, instead of throwing.
            val partitionData = presenter!!.getPartitionData()
            val sectionSize: Int
            if (j >= 0) {
                if (j < partitionData.partitions3.size) {
                    val partition = partitionData.partitions3[j]
                    sectionSize = partition.count
                } else {
                    Logger2.warn("ContactSearchPresenter.ContactSearchDataManageHelper", "getPartitionCountForIndex - invalid partition index")
                    sectionSize = 0
                }
            } else {
                Logger2.warn("ContactSearchPresenter.ContactSearchDataManageHelper", "getPartitionCountForIndex - invalid partition index")
                sectionSize = 0
            }

            // Example: counts [3, 5] give sections [0,3) and [3,8), so position 4 lands in the
            // second section.
            val sectionStart = currentPos
            currentPos += sectionSize
            if (sectionStart <= position && position < currentPos) {
                // Offset of position inside its section, before any header adjustment. In the
                // example, 4 - 3 = 1.
                var innerPos = position - sectionStart
                val partition = presenter!!.getPartitions()[j]
                // When the section starts with a header row, offsets move down by one. The header
                // becomes -1 and the first data row becomes 0, so in the example offset 1 turns
                // into 0.
                if (partition.hasHeader) {
                    innerPos--
                }

                val itemView = base.itemView
                // Offset -1 only happens for a section with a header, at the section's first
                // position.
                if (innerPos == -1) {
                    // Partition header
                    val headerViewB = itemView.findViewById<View>(2131364070)!!
                    val headerContainerB = itemView.findViewById<TextView>(2131362873)!!
                    val headerLabelB = itemView.findViewById<TextView>(2131362560)!!
                    val headerCountContainer: View? = itemView.findViewById(2131363220)
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE. One view is hidden, two
                    // labels are shown, and the count container is hidden only when the layout has
                    // one.
                    headerViewB.visibility = 8
                    headerContainerB.visibility = 0
                    headerLabelB.visibility = 0
                    if (headerCountContainer != null) {
                        headerCountContainer.visibility = 8
                    }

                    // The cast assumes headers always come from the SearchResultViewHolder made in
                    // onCreateViewHolder.
                    val headerHolder = base as SearchResultViewHolder
                    val partitionDataItem = presenter!!.getPartitions()[j]
                    val boolData = partitionDataItem.isExpanded
                    val v2 = headerHolder.checkContainer
                    // The expansion state is stored on the clickable container's tag and read back
                    // at once. The click listener set below sees the same tag.
                    v2.tag = boolData
                    val expandIcon = headerHolder.expandIcon
                    expandIcon.visibility = 0
                    val boolData2 = v2.tag as Boolean
                    // An expanded section starts its icon at 180 degrees and a collapsed one at 0.
                    // Because the duration is zero, the icon jumps straight to the end rotation
                    // without visible motion.
                    val objectAnimator3: ObjectAnimator = if (boolData2) {
                        ObjectAnimator.ofFloat(expandIcon, "rotation", 0.0f, 180.0f)
                    } else {
                        ObjectAnimator.ofFloat(expandIcon, "rotation", 180.0f, 0.0f)
                    }
                    objectAnimator3.duration = 0L
                    objectAnimator3.start()

                    val dirDataB = presenter!!.getPartitions()[j].directoryData
                    // A partition without directory data returns here, before the click listener,
                    // location icon, titles and count are set.
                    if (dirDataB == null) {
                        Logger2.info("BelveRoAdapter", "directoryData is null")
                        return
                    }
                    // The header toggles through SearchItemClickListener, which is given this
                    // adapter, the partition index and the holder.
                    v2.setOnClickListener(SearchItemClickListener(this, j, headerHolder))
                    val directoryId = dirDataB.directoryId
                    Logger2.info("BelveRoAdapter", "directoryId is ${directoryId}")

                    val headerLogo = headerHolder.locationIcon
                    // The location icon needs both conditions. Directory -101 with
                    // showLocationIcon false still hides it.
                    if (directoryId == -101L && showLocationIcon) {
                        headerLogo.visibility = 0
                    } else {
                        headerLogo.visibility = 8
                    }

                    val headerTypeB = headerHolder.countView
                    val headerSubtitleB = headerHolder.subtitleView
                    val headerTitleB = headerHolder.titleView

                    // Every directory id other than 0, -1 and 1000000000 takes this branch and
                    // returns inside it. Id 1 gets a fixed title. Other ids use the selected type
                    // to choose title, subtitle and count text.
                    if (directoryId != 0L && directoryId != -1L && directoryId != 1000000000L) {
                        val currentId = dirDataB.directoryId
                        // Selected type 5 marks the places section and 6 the place suggestion
                        // section, going by the row binding further down.
                        val dirTypeB = presenter!!.getPartitionSelectedType(j)
                        // currentId equals directoryId, which cannot be 0 at this point, so only
                        // id 1 reaches the else branch.
                        if (currentId != 0L && currentId != 1L) {
                            // Place and suggestion sections hide the title and show a fixed
                            // subtitle instead of the directory's name.
                            if (dirTypeB != 5 && dirTypeB != 6) {
                                // Enterprise directories get one title string. Other directories
                                // get another title that is then hidden, leaving only the
                                // subtitle.
                                if (DirectoryData.isEnterpriseDirectory(currentId)) {
                                    headerTitleB.setText(2131952162)
                                } else {
                                    headerTitleB.setText(2131952161)
                                    headerTitleB.visibility = 8
                                }
                                // The display name wins, and the directory name is only a fallback
                                // when the display name is empty.
                                val name = if (TextUtils.isEmpty(dirDataB.displayName)) dirDataB.directoryName else dirDataB.displayName
                                headerSubtitleB!!.text = name
                            } else {
                                headerTitleB.visibility = 8
                                headerSubtitleB!!.setText(2131952156)
                            }
                        } else {
                            headerTitleB.setText(2131951999)
                            if (headerSubtitleB != null) headerSubtitleB.text = null
                        }

                        // Suggestion sections show no count, so the method ends before any count
                        // text is built.
                        if (dirTypeB == 6) {
                            headerTypeB.visibility = 8
                            return
                        }
                        headerTypeB.visibility = 0

                        // Places count only real results, not the helper rows
                        val itemCount = if (presenter!!.getPartitionSelectedType(j) != 5) {
                            // Outside the places section, the header count is the partition's
                            // total count.
                            presenter!!.getPartitions()[j].totalCount
                        } else {
                            // Places are counted one by one. Rows whose display name is a
                            // no-result key, or is "location_and_search_options", are helper rows
                            // and are skipped. For example, three places plus one no-result row
                            // count as 3.
                            var realCount = 0
                            val places = (presenter!!.getPlaces() as List<Place>?)
                            if (places != null) {
                                for (place in places) {
                                    if (!SearchResultViews.isNoResultKey(place.displayName) &&
                                        "location_and_search_options" != place.displayName) {
                                        realCount++
                                    }
                                }
                            }
                            realCount
                        }

                        // With more results than resultLimit, the header shows the limit-based
                        // string with the limit as its argument instead of the exact count.
                        val limit = presenter!!.getPartitions()[j].resultLimit
                        if (itemCount <= limit) {
                            val partitionsPlaces = (presenter!!.getPlaces() as List<Place>?)
                            var isNoResult = false
                            // A places list with more than one entry whose last entry is a
                            // no-result key sets isNoResult. A single-entry list never does.
                            if (presenter!!.getPartitionSelectedType(j) == 5 && !partitionsPlaces.isNullOrEmpty()) {
                                if (partitionsPlaces.size > 1 && SearchResultViews.isNoResultKey(partitionsPlaces[partitionsPlaces.size - 1].displayName)) {
                                    isNoResult = true
                                }
                            }

                            // When such a trailing helper row exists and the real count equals the
                            // limit exactly, the limit-based text is used. For example, with limit
                            // 20 and 20 real places it is the limit text, not the plain count of
                            // 20.
                            if (isNoResult && itemCount == limit) {
                                headerTypeB.text = Logger2.getAppContext().getString(2131952259, *arrayOf(Integer.valueOf(limit)))
                            } else {
                                headerTypeB.text = getResultCountText(itemCount)
                            }
                        } else {
                            headerTypeB.text = Logger2.getAppContext().getString(2131952259, *arrayOf(Integer.valueOf(limit)))
                        }

                        // After the count text is chosen, the places section checks the last
                        // loaded place for a failure marker.
                        val placesList = (presenter!!.getPlaces() as List<Place>?)
                        val listSize = placesList?.size ?: 0
                        var noResult = false
                        if (presenter!!.getPartitionSelectedType(j) == 5 && !placesList.isNullOrEmpty()) {
                            // The marker is read from the data loader's place search state, while
                            // listSize is taken from the presenter's list. The code assumes both
                            // lists have the same length.
                            val loader = presenter!!.getPartitionData().dataLoader!!
                            val lastKey = (loader.placeSearchState.places as List<Place>)[listSize - 1].displayName
                            Logger2.info("BelveRoPresenter", "isNoPlaceResultFound : $lastKey")
                            // Any one of the three display names no_result, no_response_server or
                            // no_response_network counts as "nothing found".
                            noResult = lastKey == "no_result" || lastKey == "no_response_server" || lastKey == "no_response_network"
                        }

                        // This replaces whatever count text was set above with a fixed string.
                        if (noResult) {
                            headerTypeB.text = Logger2.getAppContext().getString(2131952728)
                        }
                        return
                    }

                    // Directory 0 gets a fixed title and no subtitle.
                    if (directoryId == 0L) {
                        headerTitleB.setText(2131952002)
                        if (headerSubtitleB != null) headerSubtitleB.text = null
                    } else if (directoryId == 1000000000L) {
                        if (!TextUtils.isEmpty(dirDataB.displayName)) {
                            headerTitleB.text = dirDataB.displayName
                        } else {
                            val headerImg = headerHolder.directoryIcon
                            headerImg.setImageResource(2131231621)
                            headerImg.visibility = 0
                            headerTitleB.text = Logger2.getUnknownLabel()
                        }
                        if (headerSubtitleB != null) headerSubtitleB.text = null
                    } else {
                        headerTitleB.visibility = 8
                        var displayName = dirDataB.displayName
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = dirDataB.directoryName
                        }
                        if (headerSubtitleB != null) headerSubtitleB.text = displayName
                    }

                    // For ids 0, 1000000000 and -1, the count is always the plain total from
                    // getResultCountText and is never capped by a limit.
                    headerTypeB.text = getResultCountText(presenter!!.getPartitions()[j].totalCount)
                    headerTypeB.visibility = 0
                    return
                }

                // Recycled holders may have been dimmed before, so full opacity is restored before
                // any row is bound.
                itemView.alpha = 1.0f
                val dirType = presenter!!.getPartitionSelectedType(j)
                // Types outside 0, 1 and 3 are filtered here. Type 259 binds as a footer, 5 and 6
                // fall through to the binders below, and any other type leaves the row unbound.
                if (dirType != 0 && dirType != 1 && dirType != 3) {
                    if (dirType == 259) {
                        val button = (base as ButtonViewHolder).itemView.findViewById<View>(2131363244) as RoundedCornerLinearLayout
                        button.setRoundedCorners(15)
                        return
                    }
                    if (dirType != 5 && dirType != 6) {
                        return
                    }
                }

                // From here on, innerPos is the row's offset within its partition, and each binder
                // indexes its own list with it.
                val helper = actionHelper!!
                when (dirType) {
                    // Call log rows. Binding only happens when the holder is a
                    // CallLogItemViewHolder and the call log adapter has an item at this offset.
                    1 -> {
                        val dialer = helper.getCallLogGetView()
                        if (base is CallLogItemViewHolder) {
                            val callLogAdapter = dialer.callLogAdapter as CallLogAdapterImpl
                            val callLogItem = callLogAdapter.getItem(innerPos)
                            if (callLogItem != null) {
                                val layout = base.layout
                                // The call log adapter binds the row itself, so its display rules
                                // apply unchanged inside search results.
                                callLogAdapter.bindView(layout, callLogItem)
                                // The fragment stores both numbers for an expanded entry: the
                                // offset inside the call log section and the adapter position i.
                                if (callLogItem.isExpanded) {
                                    val fragment = dialer.fragment as BelveRoFragment
                                    fragment.expandedOffset = innerPos
                                    fragment.expandedPosition = i
                                }
                                // In selection mode no row is marked first or last. Otherwise the
                                // first and last offsets of the call log adapter's items are
                                // flagged, for example offsets 0 and 4 out of 5.
                                if (callLogAdapter.selectionMode) {
                                    layout.isLastItem = false
                                    layout.isFirstItem = false
                                } else {
                                    val isFirst = innerPos == 0
                                    layout.isLastItem = innerPos == callLogAdapter.getItemCount() - 1
                                    layout.isFirstItem = isFirst
                                }
                                // Contact info is fetched only for entries whose info is not
                                // loaded yet, so a bind after loading skips the request.
                                if (!callLogItem.isContactInfoLoaded) {
                                    // Load the contact info of this call log entry in the background
                                    val fragment = dialer.fragment as BelveRoFragment
                                    val loader = fragment.presenter.getDataLoader()
                                    val callLogHelper = loader.callLogHelper
                                    val items = callLogHelper.items
                                    // Guards against the helper's item list being shorter than the
                                    // call log adapter's, so the lookup below cannot go out of
                                    // range.
                                    if (innerPos >= items.size) {
                                        return
                                    }
                                    // The entry's number key is the lookup key for the contact
                                    // info repository, and it is also passed to the updater.
                                    val numberKey = (items[innerPos] as CallLogViewItem).callLog.getNumberKey()
                                    val mappedKey = com.bumptech.glide.c_2.j(numberKey)
                                    val request = callLogHelper.dataSource.getContactInfoRepository().loadContactInfo(numberKey)
                                    // The repository request runs on the io scheduler. Its result
                                    // is mapped through CallLogItemMapper and then observed on the
                                    // main scheduler, so the item update happens on the UI thread.
                                    val scheduled = request.subscribeOnScheduler(SchedulerUtils.io())
                                    val mapper = FunctionAdapter(27, CallLogItemMapper(innerPos, 0, callLogHelper))
                                    val observed = MappedSource(scheduled, mapper, 1).observeOnScheduler(SchedulerUtils.main())
                                    // On success, CallLogItemUpdater receives the helper, the
                                    // item, both keys and the offset. Errors go to
                                    // LoadErrorHandler.
                                    val onSuccess = FunctionAdapter(28, CallLogItemUpdater(callLogHelper, callLogItem, mappedKey, numberKey, innerPos, 0))
                                    val onError = FunctionAdapter(29, LoadErrorHandler(6, callLogHelper))
                                    val observer = CallbackObserver(onSuccess, 1, onError)
                                    observed.subscribeWith(observer)
                                    // The observer is registered in the helper's disposables, so
                                    // the subscription can be disposed with the helper's other
                                    // work.
                                    callLogHelper.disposables.add(observer)
                                    return
                                }
                                return
                            }
                        }
                        return
                    }
                    // Place suggestion rows. Only FilterName holders whose item is a
                    // PlaceAssistItem are bound; anything else is left as it is.
                    6 -> {
                        val assistGetView = helper.placeAssistGetView
                        if (base is FilterName) {
                            val items = assistGetView.items as ArrayList<*>
                            if (items[innerPos] !is PlaceAssistItem) {
                                return
                            }
                            Logger2.info("PlaceAssistListItemGetViewImpl", "onBindViewHolder : $innerPos")
                            val assistItem = items[innerPos] as PlaceAssistItem
                            // The highlight keyword comes from the first suggestion in the list,
                            // not from the row being bound.
                            var keyword = (items[0] as PlaceAssistItem).keyword
                            val assistType = assistItem.type
                            val iconRes: Int
                            val title: String?
                            val subtitle: String?
                            if (assistType != 0) {
                                // Type 0 rows use one icon. Types 1 and above use another, with
                                // type 1 showing the item's own title and subtitle.
                                iconRes = 2131231749
                                if (assistType != 1) {
                                    // For types other than 0 and 1, the title is a formatted
                                    // string around the quoted keyword, and there is no subtitle.
                                    // A keyword of pizza becomes 'pizza' inside that string.
                                    keyword = "'" + assistItem.keyword + "'"
                                    title = Logger2.getAppContext().getString(2131953043, keyword)
                                    subtitle = null
                                } else {
                                    title = assistItem.title
                                    subtitle = assistItem.subtitle
                                }
                            } else {
                                title = assistItem.title
                                subtitle = assistItem.subtitle
                                iconRes = 2131231750
                            }
                            val icon = base.iconView
                            icon.setImageResource(iconRes)
                            val titleView = base.titleView
                            titleView.text = title
                            // The highlight span is created once and cached on the suggestion
                            // binder, so later binds reuse the same color span.
                            if (assistGetView.highlightSpan == null) {
                                val color = Logger2.getAppContext().resources.getColor(2131100050, null)
                                assistGetView.highlightSpan = ForegroundHighlight(color)
                            }
                            // The keyword is given as both the prefix and the query to highlight
                            // in the title.
                            val highlighted = ContactListUtils.highlightText(title, keyword, keyword,
                                assistGetView.highlightSpan as ForegroundHighlight, titleView)
                            val spannable = SpannableString(highlighted)
                            // TruncateAt.END is attached as a span over the whole title, with
                            // flags value 33.
                            spannable.setSpan(TextUtils.TruncateAt.END, 0, spannable.length, 33)
                            titleView.text = spannable
                            val subtitleEmpty = TextUtils.isEmpty(subtitle)
                            val subtitleView = base.subtitleView
                            if (subtitleEmpty) {
                                subtitleView.visibility = 8
                            } else {
                                subtitleView.text = subtitle
                                subtitleView.visibility = 0
                            }
                            // Corner choice by position: on large screens rows are never rounded.
                            // Otherwise a single row gets 15, the first row 3, the last row 12 and
                            // middle rows 0.
                            val isFirstItem = innerPos == 0
                            val isLastItem = items.size == innerPos + 1
                            val layout = base.layout
                            if (DeviceSpecHolder.spec.isLargeScreen(layout.context)) {
                                layout.setRoundedCorners(0)
                            } else if (isFirstItem && isLastItem) {
                                layout.setRoundedCorners(15)
                            } else if (isFirstItem) {
                                layout.setRoundedCorners(3)
                            } else if (isLastItem) {
                                layout.setRoundedCorners(12)
                            } else {
                                layout.setRoundedCorners(0)
                            }
                            // In selection mode the row is disabled and its title, subtitle and
                            // icon drop to 0.4 alpha.
                            val dimmed = (assistGetView.presenter as BelveRoPresenter).isSelectionMode()
                            layout.isEnabled = !dimmed
                            titleView.alpha = if (dimmed) 0.4f else 1.0f
                            subtitleView.alpha = if (dimmed) 0.4f else 1.0f
                            icon.alpha = if (dimmed) 0.4f else 1.0f
                        }
                        return
                    }
                    // Place rows. The location and filter header is bound first, then result rows,
                    // with a shared corner rule after both kinds of result row.
                    5 -> {
                        val places = helper.getPlaceGetView()
                        if (base is ContactHeaderViewHolder) {
                            val headerView = base.itemView

                            // The bound location and filter views are stored back on the place
                            // binder, so the binder works with the views of the holder that was
                            // bound last.
                            val module1 = headerView.findViewById<PlacesLocationView>(2131363284)
                            places.locationView = module1
                            module1.setLocation(places.location as PlacesLocation)
                            (places.locationView as PlacesLocationView).setOnClickListener(PlacesClickListener(5, places))

                            val module2 = headerView.findViewById<PlacesFilterView>(2131363280)
                            places.filterView = module2
                            // The filter adapter receives the full category list and the selected
                            // set, then refreshes to redraw the chips.
                            val allList = places.categories as List<*>
                            val activeList = places.selectedCategories as Set<*>
                            val filterAdapter = module2.filterAdapter
                            filterAdapter.categories = allList
                            filterAdapter.selectedCategories = activeList
                            filterAdapter.refresh()
                            (places.filterView as PlacesFilterView).setOnFilterClickListener(ShortcutListener(13, places))
                            val fragment = places.fragment as BelveRoFragment
                            val filter = places.filterView as PlacesFilterView
                            val list = fragment.recyclerView
                            // The fragment's list gets an allower built from the fragment and the
                            // filter view, and consults it before intercepting touches.
                            list!!.setInterceptTouchEventAllower(ItemClickResultCallback(fragment, filter))
                            return
                        }
                        // Any other holder type in the places section is left unbound.
                        if (base !is PlacesClickableViewHolder) {
                            return
                        }
                        val resultItem = base.itemLayout
                        val ctx1 = resultItem.context
                        // innerPos indexes the binder's places list directly, and a shorter list
                        // throws here.
                        val result = (places.places as List<*>)[innerPos] as Place
                        val noResultFound = SearchResultViews.isNoResultKey(result.displayName)
                        val state = places.presenter as BelveRoPresenter
                        // Rows whose display name is a no-result key are drawn as custom rows
                        // without the normal background.
                        if (noResultFound) {
                            Logger2.debug("PlaceListItemGetViewImpl", "showCustomItemView - ${result.displayName}")
                            resultItem.background = null

                            // Binding the "show more" row itself starts loading the next page; no
                            // click is needed. This runs every time the row is bound.
                            if ("gal_search_show_more" == result.displayName) {
                                val listener = state.placeSearchEventListener
                                NearbyLogging.sendLog(6003)
                                // The place partition is the first one in the loader whose
                                // dataType is 5. Without one, nothing is requested.
                                val ptSearch = listener.dataLoader as BelveRoDataLoader
                                var placePartition: Partition? = null
                                for (pt in ptSearch.partitions) {
                                    if ((pt as Partition).dataType == 5) {
                                        placePartition = pt
                                        break
                                    }
                                }

                                // The limit grows by 20 for a remote directory and otherwise by
                                // 100000000. For example, a remote limit of 20 becomes 40, and
                                // that new limit is also the requested count.
                                if (placePartition != null) {
                                    // Load the next page of place results
                                    placePartition.resultLimit += if (BelveRoDataLoader.isRemoteDirectoryId(placePartition.directoryData!!.id)) 20 else 100000000
                                    // The partition restarts from position 0 and is pushed back to
                                    // the loader before the new search is sent.
                                    placePartition.startPosition = 0
                                    ptSearch.updatePartition(placePartition)
                                    // The keyword is asserted non-null with !! when the request is
                                    // built.
                                    val sdCfg = ptSearch.searchQuery.keyword
                                    val totalItems = placePartition.resultLimit
                                    val loader = ptSearch.placeSearchState
                                    val component = (loader.component as AppComponents).searchRequester
                                    // Without a known location, both coordinates are sent as 0.0.
                                    val location = loader.location as PlacesLocation?
                                    val lng = location?.longitude ?: 0.0
                                    val lat = location?.latitude ?: 0.0
                                    component.requestSearch(PlacesSearchResult(lng, lat, totalItems, sdCfg!!))
                                }
                            } else {
                                // Other no-result rows show a custom item built from the display
                                // name, sub type and payload through the shared text binder.
                                val binderWrapper = places.textBinder as TextBinder
                                resultItem.showCustomItem(result.displayName, binderWrapper, result.subType, result.payload)
                            }
                        } else {
                            // A recycled holder may still show a custom view, so it is hidden
                            // before a normal place is drawn.
                            resultItem.customItemView?.visibility = 8

                            val theme = ctx1.theme
                            val v25 = TypedValue()
                            // The theme's selectableItemBackground is resolved to a resource id,
                            // which gives normal rows the standard touch feedback.
                            theme.resolveAttribute(android.R.attr.selectableItemBackground, v25, true)
                            resultItem.setBackgroundResource(v25.resourceId)

                            resultItem.setHighlightedPrefix(places.highlightedPrefix as String)

                            // The thumbnail is stretched with FIT_XY. An empty image URL turns
                            // into Uri.EMPTY instead of being parsed.
                            val uv = resultItem.getThumbnailView()
                            val imageUrl = result.imageUrl
                            uv.scaleType = ImageView.ScaleType.FIT_XY

                            val photoUri = if (TextUtils.isEmpty(imageUrl)) Uri.EMPTY else Uri.parse(imageUrl)
                            val options = ShortcutIntentBuilder.getDefaultImageOptions()
                            val req = PhotoRequest(photoUri, options)
                            // The requested photo size is a dimension resource in pixels.
                            req.size = ctx1.resources.getDimensionPixelSize(2131166974)
                            PhotoLoader.instance.loadPhoto(uv, req)

                            val openingHours = result.openingStatus
                            // Both status views are hidden first. Only statuses 2, 3 and 4 show
                            // anything.
                            resultItem.statusView?.visibility = 8
                            resultItem.statusIcon?.visibility = 8

                            // Status 2 shows a label whose text is always read through a
                            // configuration forced to Locale.KOREA, whatever the device locale is.
                            if (openingHours == 2) {
                                val cfg = ctx1.resources.configuration
                                val cfgLoc = Configuration(cfg)
                                cfgLoc.setLocale(Locale.KOREA)
                                val holidayRes = ctx1.createConfigurationContext(cfgLoc).resources.getString(2131952704)
                                resultItem.showStatusLabel(holidayRes)
                            } else if (openingHours == 3 || openingHours == 4) {
                                resultItem.showClosedLabel()
                            }

                            resultItem.setPlaceName(result.displayName)

                            // A negative distance hides the distance view; zero still shows.
                            val distance = result.distance
                            if (distance >= 0.0) {
                                resultItem.setDistance(distance)
                            } else {
                                resultItem.distanceView?.visibility = 8
                            }

                            // A review count of zero or less hides the review count view.
                            val reviewCount = result.reviewCount
                            if (reviewCount > 0) {
                                resultItem.setReviewCount(reviewCount)
                            } else {
                                resultItem.reviewCountView?.visibility = 8
                            }

                            val address = result.address
                            if (!TextUtils.isEmpty(address)) {
                                resultItem.setAddress(address)
                            } else {
                                resultItem.addressView?.visibility = 8
                            }

                            // The rating is shown only when a unit exists, with one decimal in the
                            // default locale. For example, 4.5 with unit "/5" shows "4.5/5".
                            // Without a unit the rating view is left untouched.
                            val rating = result.rating
                            val ratingUnit = result.ratingUnit
                            if (!TextUtils.isEmpty(ratingUnit)) {
                                val fmt2 = java.lang.String.format(Locale.getDefault(), "%.1f", rating)
                                resultItem.setRating("$fmt2$ratingUnit")
                            }

                            // Category and district are joined with " / ", category first. For
                            // example, "Cafe" and "Downtown" give "Cafe / Downtown". If both are
                            // empty the view is hidden.
                            val district = result.district
                            val categories = ArrayList<String>()
                            val category = result.category
                            if (!TextUtils.isEmpty(category)) {
                                categories.add(category)
                            }
                            if (!TextUtils.isEmpty(district)) {
                                categories.add(district)
                            }

                            if (categories.isEmpty()) {
                                resultItem.categoryView?.visibility = 8
                            } else {
                                resultItem.setCategory(TextUtils.join(" / ", categories))
                            }

                            // The delivery and reservation buttons are each shown only when the
                            // matching URL is non-empty.
                            val deliveryEmpty = TextUtils.isEmpty(result.deliveryUrl)
                            val orderType = OrderType.DELIVERY
                            if (deliveryEmpty) {
                                resultItem.hideOrderButton(orderType)
                            } else {
                                resultItem.showOrderButton(orderType)
                            }

                            val reservationEmpty = TextUtils.isEmpty(result.reservationUrl)
                            val orderReservation = OrderType.RESERVATION
                            if (reservationEmpty) {
                                resultItem.hideOrderButton(orderReservation)
                            } else {
                                resultItem.showOrderButton(orderReservation)
                            }

                            // In selection mode the place row is disabled, and setAlpha receives
                            // the selection flag.
                            val isCall = state.isSelectionMode()
                            resultItem.isEnabled = !isCall
                            resultItem.setAlpha(isCall)
                        }

                        val isFirstItem = innerPos == 0
                        val placeCount = (places.places as List<*>).size
                        // A row counts as last when it ends the list and its offset is not a
                        // multiple of 20, or when the list has one entry. With 20 places, offset
                        // 19 is last. With 21 places, offset 20 is not last, since 20 % 20 == 0.
                        val isLastItem = placeCount == innerPos + 1 && innerPos % 20 != 0 || placeCount == 1
                        // Same corner values as suggestion rows: single row 15, first 3, last 12,
                        // middle 0.
                        val borderCorners = if (isFirstItem && isLastItem) 15 else if (isFirstItem) 3 else if (isLastItem) 12 else 0
                        resultItem.setRoundedCorners(borderCorners)
                        // Width matches the parent (-1) and height wraps the content (-2).
                        resultItem.layoutParams = ViewGroup.LayoutParams(-1, -2)
                        return
                    }
                    // Contact rows. Type 0 is a regular contact section and type 3 a directory
                    // section, and the group read from getDataType chooses which path binds the
                    // row.
                    0, 3 -> {
                        val joiner = helper.getContactGetView() as CallLogJoiner
                        val historyBinder = joiner.presenter
                        // The highlighted prefix and keyword come from the current search query
                        // and feed both the matcher and the view binding.
                        val highlightedPrefix = historyBinder.getSearchQuery().highlightedPrefix
                        // A null contact item, or a holder that is not a
                        // ContactListItemViewHolder, leaves the row unbound.
                        val cdata = historyBinder.getPartitionData().getContactItem(j, innerPos)
                        val keyword = historyBinder.getSearchQuery().keyword
                        if (cdata != null && base is ContactListItemViewHolder) {
                            val name = cdata.matchName
                            val searchKeyword = historyBinder.getSearchQuery().keyword
                            // The matched text is recomputed from the contact's match name on
                            // every bind, so it follows the current keyword.
                            cdata.matchedText = NameMatcher.match(name, searchKeyword)
                            val group = historyBinder.getDataType(j)
                            val decoration = joiner.itemStrategy
                            // Group 3 is bound below, group 0 after it, and any other group
                            // returns without binding.
                            if (group != 0) {
                                if (group != 3) {
                                    return
                                }
                                DebugLog.logPosition("getGalContactView :", j, ", offset : ", innerPos, "ContactListItemGetViewImpl")
                                // In group 3, the "gal_search_show_more" entry only sets its label
                                // text and corner value 12 and skips the contact binding.
                                if ("gal_search_show_more" == cdata.displayName) {
                                    val view = base.itemView
                                    view.findViewById<TextView>(2131363654)!!.setText(2131952237)
                                    (view as RoundedCornerConstraintLayout).setRoundedCorners(12)
                                    return
                                }
                                // Group 3 rows are never shown as checked or as profile rows;
                                // those two flags passed to bindContactView are false.
                                val g8 = historyBinder.isSelectionMode()
                                val g9 = historyBinder.isHighlightedItem(j, innerPos)
                                val g10 = !historyBinder.isSelectionMode()
                                val g11 = historyBinder.getExpandViewPresenterHelper()
                                // The final value passed to bindContactView is the expand view
                                // helper from the presenter.
                                decoration.bindContactView(base, cdata, highlightedPrefix, keyword, g8, false, false, g9, g10, g11)
                                val g12 = base.photoView
                                // Profile ids and special contact ids load their photo from
                                // photoUri. All other contacts load by photo id, with the
                                // highlight flag passed along.
                                if (g12 != null) {
                                    g12.setIsCircular(true)
                                    if (!ContactsContract.isProfileId(cdata.contactId) &&
                                        !ContactListUtils.isSpecialContactId(cdata.contactId)) {
                                        base.photoView!!.bindPhoto(cdata.photoId, cdata.contactId, cdata.displayName, g9)
                                    } else {
                                        base.photoView!!.bindPhotoUri(cdata.contactId, cdata.photoUri, cdata.displayName)
                                    }
                                    // The photo opens call history only outside selection mode,
                                    // and the holder's layout position is passed to the listener.
                                    // In selection mode the photo click is cleared.
                                    if (!g8) {
                                        val view2 = base.photoView!!
                                        val g16 = base.layoutPosition
                                        view2.setOnClickListener(CallHistoryClickListener(decoration, cdata, historyBinder, g16, 0))
                                    } else {
                                        decoration.clearPhotoClick(base)
                                    }
                                }
                                // Group 3 always hides the checkbox, even in selection mode.
                                base.checkBox.visibility = 8
                                decoration.updateSelectionState(base, g8)
                                return
                            }

                            DebugLog.logPosition("bindContactView :", j, ", offset : ", innerPos, "ContactListItemGetViewImpl")
                            // h1 is selection mode, h2 the checked state from the selection
                            // helper, and h3 whether the row is highlighted.
                            val h1 = historyBinder.isSelectionMode()
                            val h2 = historyBinder.getSelectionHelper().isChecked(j, innerPos)
                            val h3 = historyBinder.isHighlightedItem(j, innerPos)
                            // Profile entries cannot be selected in selection mode
                            val isProfileItem = if (historyBinder.isSelectionMode()) {
                                // The contact id at this offset comes straight from the partition.
                                // An index outside the list gives -1 instead of throwing.
                                val partitions = historyBinder.getPartitionData().partitions3
                                val itemId = if (j >= 0) {
                                    if (j < partitions.size) {
                                        partitions[j].getContactId(innerPos)
                                    } else {
                                        -1L
                                    }
                                } else {
                                    -1L
                                }
                                // In selection mode a profile row is marked as not selectable by
                                // passing h6 as false.
                                ContactsContract.isProfileId(itemId)
                            } else {
                                false
                            }
                            val h6 = !isProfileItem
                            val h7 = historyBinder.getExpandViewPresenterHelper()
                            val h8 = ContactsContract.isProfileId(cdata.contactId)
                            // A profile contact is never shown as checked, even when the selection
                            // helper reports it checked.
                            val h10 = h2 and !h8
                            // The flags go in this order: selection mode, checked, profile,
                            // highlighted, selectable, then the expand helper.
                            decoration.bindContactView(base, cdata, highlightedPrefix, keyword, h1, h10, h8, h3, h6, h7)

                            val h11 = base.photoView
                            if (h11 != null) {
                                h11.setIsCircular(true)
                                if (!ContactsContract.isProfileId(cdata.contactId) &&
                                    !ContactListUtils.isSpecialContactId(cdata.contactId)) {
                                    base.photoView!!.bindPhoto(cdata.photoId, cdata.contactId, cdata.displayName, h3)
                                } else {
                                    base.photoView!!.bindPhotoUri(cdata.contactId, cdata.photoUri, cdata.displayName)
                                }
                                if (!h1) {
                                    val view = base.photoView!!
                                    val h15 = base.layoutPosition
                                    view.setOnClickListener(CallHistoryClickListener(decoration, cdata, historyBinder, h15, 0))
                                } else {
                                    decoration.clearPhotoClick(base)
                                }
                            }
                            // The checkbox shows only for non-profile rows in selection mode.
                            if (h1 && !h8) {
                                base.checkBox.visibility = 0
                                base.checkBox.isChecked = h10
                            } else {
                                base.checkBox.isChecked = false
                                // Unchecked and hidden rows jump their drawables to the current
                                // state, so a recycled row does not animate out of a checked
                                // state.
                                base.checkBox.jumpDrawablesToCurrentState()
                                base.checkBox.visibility = 8
                            }
                            decoration.updateSelectionState(base, h1)
                        }
                        return
                    }
                    else -> throw UnsupportedOperationException("UnsupportedType : $dirType")
                }
            }
        }

        // Reached only when no partition covers the position. That includes footer positions whose
        // holder was not created for type 259.
        throw ArrayIndexOutOfBoundsException(position)
    }

    /**
     * Picks the holder class from the view type alone. The row binders are fetched from
     * actionHelper only for types 0, 1, 3, 5, 6 and 7.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        Logger2.debug("BelveRoAdapter", "onCreateViewHolder viewType(${viewType})")

        // Types 11 and 259 and all header types are handled before actionHelper is touched. Every
        // type outside 0, 1, 3, 5, 6, 7, 11 and 259 becomes a section header.
        if (viewType != 0 && viewType != 1 && viewType != 3) {
            if (viewType == 11) {
                val ctx = parent.context
                Logger2.info("BelveRoAdapter", "newShowMoreView")
                // The "show more" row reuses the contact row holder class, but only its content
                // view is assigned.
                val layout = LayoutInflater.from(ctx).inflate(2131558797, parent, false)
                val showHolder = ContactListItemViewHolder(layout)
                // The row copies the parent's layout direction, so right-to-left layouts match the
                // list.
                layout.layoutDirection = parent.layoutDirection

                showHolder.contentView = layout.findViewById(2131362313)
                // Clicks and long clicks on the content view go to this adapter's dispatching
                // listeners together with the holder.
                showHolder.contentView.setOnClickListener(DispatchingClickListener(this, 1, showHolder))
                showHolder.contentView.setOnLongClickListener(ItemLongClickListener(this, 0, showHolder))
                return showHolder
            }
            // The permission footer holder keeps a reference to this adapter.
            if (viewType == 259) {
                Logger2.debug("BelveRoAdapter", "createPlacePermissionGuideViewHolder")
                val footerLayout = LayoutInflater.from(parent.context).inflate(2131558872, parent, false)
                return ButtonViewHolder(this, footerLayout)
            }
            if (viewType != 5 && viewType != 6 && viewType != 7) {
                Logger2.info("BelveRoAdapter", "createHeaderViewHolder")
                val headerLayout = LayoutInflater.from(parent.context).inflate(2131558870, parent, false)
                val headerHolder = SearchResultViewHolder(headerLayout)
                // The header root is neither focusable nor enabled. Clicks and accessibility go
                // through checkContainer instead, which gets an accessibility delegate.
                headerLayout.isFocusable = false
                headerLayout.isEnabled = false
                headerLayout.layoutDirection = parent.layoutDirection

                val accDelegate = ItemAccessibilityDelegate(this, 0, headerHolder)
                headerHolder.checkContainer.setAccessibilityDelegate(accDelegate)
                return headerHolder
            }
        }

        val helper = actionHelper!!
        val listener = clickListener
        when (viewType) {
            // The call log adapter builds the holder with the shared click handler, and the row
            // layout gets the call log binder's own click and long click listeners.
            1 -> {
                val dialer = helper.getCallLogGetView()
                val view = (dialer.callLogAdapter as CallLogAdapterImpl).createViewHolder(parent, listener, null)
                val onClick = dialer.onClickListener as View.OnClickListener
                val onLongClick = dialer.onLongClickListener as View.OnLongClickListener
                view.layout.setListeners(onClick, onLongClick)
                return view
            }
            6 -> {
                // Fails when the place assist view is not set up yet
                helper.placeAssistGetView

                // The inflated root must be a RoundedCornerConstraintLayout, because the binder
                // sets rounded corners on it. Any other root throws.
                val inflater = LayoutInflater.from(parent.context)
                val v2 = inflater.inflate(2131559510, parent, false)
                val fDef = FilterName(v2)
                if (v2 !is RoundedCornerConstraintLayout) {
                    throw RuntimeException()
                }
                // The holder caches the layout, icon, title and subtitle views that the type 6
                // bind reads.
                fDef.layout = v2
                fDef.iconView = v2.findViewById(2131363543)
                fDef.titleView = v2.findViewById(2131363932)
                fDef.subtitleView = v2.findViewById(2131363829)

                // Clicks and long clicks forward the holder to the shared handler through listener
                // variants 2 and 1.
                val assistClick = DispatchingClickListener(fDef, 2, listener)
                v2.setOnClickListener(assistClick)

                val assistLong = ItemLongClickListener(fDef, 1, listener)
                v2.setOnLongClickListener(assistLong)
                return fDef
            }
            // Both 5 and 7 first fetch the place binder, which fails if it is not set up.
            5, 7 -> {
                helper.getPlaceGetView()
                // Type 5 creates a result row view in code. Type 7 inflates the location and
                // filter header.
                if (viewType != 7) {
                    val ctx = parent.context
                    val searchView = SearchResultItemView(ctx)
                    return PlacesClickableViewHolder(searchView, listener)
                }

                val view = LayoutInflater.from(parent.context).inflate(2131559531, parent, false) as RoundedCornerLinearLayout
                // The location header always starts with corner value 3, the same value a first
                // row gets.
                view.setRoundedCorners(3)
                val srvHolder = ContactHeaderViewHolder(view)
                srvHolder.containerView = view
                return srvHolder
            }
            // Contact rows get their view from the item strategy, and the context menu listener
            // comes from the same strategy.
            0, 3 -> {
                val joiner = helper.getContactGetView() as CallLogJoiner
                val accessibilityDelegate = ContactListAccessibilityDelegate(0, joiner)
                val strategy = joiner.itemStrategy
                val itemView = strategy.createItemView(parent, null)
                // The accessibility delegate is built from the contact binder and set on the
                // accessibility container further down.
                itemView.setOnCreateContextMenuListener(strategy.contextMenuListener)
                val v53 = ContactListItemViewHolder(itemView)

                // The holder caches the subviews that bindContactView and the photo code read
                // during bind.
                v53.nameView = itemView.findViewById(2131362260)
                v53.contentView = itemView.findViewById(2131362259)
                v53.dataView = itemView.findViewById(2131362266)
                v53.photoView = itemView.findViewById(2131362261)
                v53.dividerView = itemView.findViewById(2131362272)

                val vFav = itemView.findViewById<View>(2131362258)
                v53.favoriteHolder = DialerHelper(vFav)
                val vStub = itemView.findViewById<ViewStub>(2131362253)
                v53.headerView = itemView.findViewById(2131362265)
                val vActs = itemView.findViewById<LinearLayout>(2131361851)
                v53.secondaryView = itemView.findViewById(2131362563)

                // clickArea, containerView and accessibilityContainer all resolve to the same view
                // id, so one view carries the click, long click and accessibility roles.
                v53.clickArea = itemView.findViewById(2131362298)
                // A tap goes to the shared handler with the holder. A long press also passes the
                // whole item view.
                v53.clickArea.setOnClickListener(ContactClickListener(listener, v53, 1))
                v53.clickArea.setOnLongClickListener(MultiLongClickListener(listener, itemView, v53, 2))
                v53.containerView = itemView.findViewById(2131362298)
                v53.accessibilityContainer = itemView.findViewById(2131362298)
                v53.accessibilityContainer.setAccessibilityDelegate(accessibilityDelegate)
                // The checkbox is shown or hidden during bind depending on selection mode.
                v53.checkBox = itemView.findViewById(2131362848)

                return v53
            }
            else -> throw UnsupportedOperationException("UnsupportedType : $viewType")
        }
    }

    fun removeFooterView(footerId: String) {
        // The entry removed is always "PLACE_PERMISSION_GUIDE". ArrayList.remove takes out only
        // its first occurrence, and getItemCount drops by one if it was there.
        val id = "PLACE_PERMISSION_GUIDE"
        footers.remove(id)
        Logger2.debug("BelveRoAdapter", "removeFooterView + $footers")
    }

    /**
     * Sends a statistics event with the position as its value. Selection mode switches both event
     * ids.
     */
    fun logSearchEvent(event: Int, position: Int) {
        var searchId = "104"
        var detailId = "1521"
        if (presenter!!.isSelectionMode()) {
            searchId = "151"
            detailId = "1563"
        }

        // Event 0 sends detail "1", event 1 sends "2" and event 5 sends "3". Any other event sends
        // nothing.
        if (event == 0) {
            val s = "1"
            StatisticLogger.sendLogWithDetailAndValue(position, searchId, detailId, s)
        } else if (event == 1) {
            val s2 = "2"
            StatisticLogger.sendLogWithDetailAndValue(position, searchId, detailId, s2)
        } else if (event == 5) {
            val s3 = "3"
            StatisticLogger.sendLogWithDetailAndValue(position, searchId, detailId, s3)
        }
    }
}
