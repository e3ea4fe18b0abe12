/*
 * Builds the remote views of a recents list widget and fills list rows from dialpad search
 * results. bindSearchResult picks the row texts by search type, and for name or digit matches it
 * first writes highlight indices onto the search data, which it then copies into the row with the
 * other fields. updateWidget connects the list to a remote adapter service, click intents and
 * margins before pushing the views, while updatePermissionWidget shows a prompt that opens a
 * permission activity instead. Flags in the companion are shared by all instances, and
 * updateWidget and applyMargins read them to choose the empty view and the margins.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ListView
import android.widget.RemoteViews
import app.Logger2
import app.dialpad.state.ContactRow
import app.sync.FieldMapper
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import com.samsung.android.dialer.widget.recents.listview.service.RecentsWidgetService
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity as CoverScreenRequestPermissionsActivity
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.data.RallaTorData
import app.arrays.ArrayUtils
import text.charlist.CharArrayView
import java.util.Collections
import java.util.regex.Pattern
import java.util.stream.Collectors

/**
 * context defaults to the application context from Logger2; subclasses can change the open members
 * getSortKey, computeNameMatch, isHighlightEnabled and mergeResult.
 */
open class CoverScreenWidgetHelper @JvmOverloads constructor(
    val context: Context = Logger2.appContext()
) {

    companion object {
        var lastQuery = ""
        @JvmField
        var isRefreshing = false
        @JvmField
        var searchEnabled = false
        /**
         * Read by updateWidget: true uses the list's empty view, false uses the no-items view.
         */
        @JvmField
        var showEmptyView = false
        @JvmField
        var showRecents = true
        /**
         * Read by applyMargins: true gives a margin of 0, false gives 16.
         */
        var compactLayout = true
        var lastWidgetAction = 0

        /**
         * Makes the host ask the list's remote adapter to reload its items for that one widget.
         */
        fun notifyListDataChanged(appWidgetId: Int, appWidgetManager: AppWidgetManager) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.cover_screen_recents_listview)
        }

        fun applyMargins(remoteViews: RemoteViews) {
            // The list and its empty view get the same margin, so whichever one is showing sits in
            // the same place.
            val margin = if (compactLayout) 0.0f else 16.0f
            remoteViews.setViewLayoutMargin(
                R.id.cover_screen_recents_listview,
                1,
                margin,
                1
            )
            remoteViews.setViewLayoutMargin(
                R.id.cover_screen_recents_listview_empty_view,
                1,
                margin,
                1
            )
            Logger2.info(
                "CoverScreenRecentsWidgetHelper",
                "updateMargin $margin"
            )
        }
    }

    /**
     * Works in two stages: the when sets the display texts for each searchType, running
     * computeNameMatch or matchDigits first so that the highlight indices on dialpadSearchData are
     * set before they are copied below; after that every type gets the shared fields. An unlisted
     * searchType leaves the texts alone but still copies the shared fields.
     */
    fun bindSearchResult(contactRow: ContactRow, dialpadSearchData: DialpadSearchData, searchQuery: String) {
        when (dialpadSearchData.searchType) {
            4096 -> {
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                }
            }
            // These types run the name match and mark the row as matched; 4224 and 4304 run the
            // same match without marking it.
            4112, 4113, 4160, 4192, 4208 -> {
                computeNameMatch(dialpadSearchData, searchQuery)
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                    isMatched = true
                }
            }
            // Digit match on the number; the row is not marked as matched.
            4128 -> {
                matchDigits(dialpadSearchData, searchQuery)
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                }
            }
            // A positive contactId shows the name over the number; any other id shows the number
            // first, with a memo or a caller label beneath it.
            4144 -> {
                matchDigits(dialpadSearchData, searchQuery)
                val contactId = dialpadSearchData.contactId
                if (contactId > 0) {
                    contactRow.apply {
                        primaryText = dialpadSearchData.name
                        secondaryText = dialpadSearchData.number
                        phoneNumber = secondaryText
                    }
                } else {
                    contactRow.apply {
                        primaryText = dialpadSearchData.number
                        phoneNumber = primaryText
                        serviceType = dialpadSearchData.serviceType
                        // A non-empty memo wins over any smart-call name.
                        if (!TextUtils.isEmpty(dialpadSearchData.logMemo)) {
                            secondaryText = dialpadSearchData.logMemo
                        } else {
                            val rallaTorData = dialpadSearchData.rallaTorData
                            val name = if (rallaTorData.isSpam()) {
                                val spamName = dialpadSearchData.rallaTorData.name()
                                val spamLevel = dialpadSearchData.rallaTorData.spamLevel()
                                // A null info gives an empty code for the log line.
                                val spamCategoryCode = dialpadSearchData.rallaTorData.info?.spamCategoryCode ?: ""
                                Logger2.debug(
                                    "DialpadSearchHelperCommon",
                                    "name: " + spamName + ", spamLevel: " + spamLevel + ", categoryCode: " + spamCategoryCode
                                )
                                // Examples: level 0 with an empty caller name gives null; level 2
                                // with an empty caller name and a non-empty fallback gives the
                                // fallback; a level outside 0 to 4 gives null.
                                when (spamLevel) {
                                    0 -> spamName.takeIf { !TextUtils.isEmpty(it) }
                                    1, 2, 3, 4 -> {
                                        if (TextUtils.isEmpty(spamName)) {
                                            val fallbackName = dialpadSearchData.rallaTorData.fallbackName()
                                            if (TextUtils.isEmpty(fallbackName)) null else fallbackName
                                        } else {
                                            spamName
                                        }
                                    }
                                    else -> null
                                }
                            } else {
                                null
                            }
                            // A null or empty name falls back to the unknown-caller string.
                            secondaryText = if (TextUtils.isEmpty(name)) {
                                context.getString(R.string.tts_unknown)
                            } else {
                                name
                            }
                        }
                        isMatched = true
                    }
                }
            }
            4224 -> {
                computeNameMatch(dialpadSearchData, searchQuery)
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                }
            }
            4288 -> {
                computeNameMatch(dialpadSearchData, searchQuery)
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                    isMatched = true
                }
            }
            4304 -> {
                computeNameMatch(dialpadSearchData, searchQuery)
                contactRow.apply {
                    primaryText = dialpadSearchData.name
                    secondaryText = dialpadSearchData.number
                    phoneNumber = secondaryText
                }
            }
            4320 -> {
                // Only the primary text is set, so the secondary text and phoneNumber keep
                // whatever the row already held.
                contactRow.primaryText = dialpadSearchData.number
            }
        }
        // Runs for every type, so the highlight indices set above reach the row here.
        contactRow.contactId = dialpadSearchData.contactId
        contactRow.lookupUri = dialpadSearchData.lookupUri
        // photoId comes from getSortKey, which returns the photo id unless a subclass overrides
        // it.
        contactRow.photoId = getSortKey(dialpadSearchData)
        contactRow.highlightStart = dialpadSearchData.highlightStartIndex
        contactRow.highlightEnd = dialpadSearchData.highlightEndIndex
        contactRow.searchType = dialpadSearchData.searchType
        contactRow.phoneNumberKey = dialpadSearchData.number
        contactRow.logoName = dialpadSearchData.logoName
        // False by default; a subclass can turn highlighting on.
        contactRow.highlightEnabled = isHighlightEnabled()
        contactRow.spamCategory = dialpadSearchData.rallaTorData.categoryCode()
        contactRow.spamLevel = dialpadSearchData.rallaTorData.spamLevel()
        contactRow.isSpam = dialpadSearchData.rallaTorData.isSpam()
        contactRow.e164Number = dialpadSearchData.e164Number
        contactRow.cachedFormattedNumber = dialpadSearchData.cachedFormattedNumber
        contactRow.cnapName = dialpadSearchData.cnapName
        contactRow.numberPresentation = dialpadSearchData.numberPresentation
        contactRow.logType = dialpadSearchData.logType
        contactRow.duoCallId = dialpadSearchData.duoCallId
        contactRow.rallaTorData = dialpadSearchData.rallaTorData
        contactRow.logMemo = dialpadSearchData.logMemo
    }

    open fun mergeResult(row1: ContactRow, row2: ContactRow) {
    }

    open fun getSortKey(dialpadSearchData: DialpadSearchData): Long {
        return dialpadSearchData.photoId
    }

    // Finds where the query starts within the name, either at its beginning or at a word start
    open fun computeNameMatch(dialpadSearchData: DialpadSearchData, searchQuery: String) {
        // actionCode must be non-null. Dots, carets and asterisks become spaces, so they count as
        // word breaks.
        val name = dialpadSearchData.actionCode!!.replace("[.^*]".toRegex(), " ")
        // Finds the query in the name with spaces removed; 0 means the name starts with the query.
        // The query must be non-empty, because searchQuery[0] is read later.
        val indexOf = name.replace(" ", "").indexOf(searchQuery)
        var end = 0
        var start: Int
        if (indexOf != 0) {
            // Scans each later index for a word start from which the query runs on, skipping
            // spaces.
            start = 1
            while (true) {
                if (start >= name.length) {
                    // No word start matched, so -1 makes the code below leave the highlight as it
                    // was.
                    start = -1
                    break
                }
                if (name[start - 1] == ' ' && name[start] == searchQuery[0]
                    && name.substring(start).replace(" ", "").indexOf(searchQuery) == 0
                ) {
                    // Counts the query chars matched in order and steps over spaces, so position
                    // ends just past the last matched char. Example: name "bo ann lee" with query
                    // "annl" matches at start 3, and end becomes 8, which covers "ann l".
                    var position = start
                    while (end < searchQuery.length) {
                        if (searchQuery[end] == name[position]) {
                            end++
                        }
                        position++
                    }
                    end = position
                    break
                }
                start++
            }
        } else {
            // The space-free name starts with the query, so the highlight begins at the first
            // occurrence of its first char. Example: "ann lee" with "annl" gives start 0 and end
            // 5.
            start = name.indexOf("" + searchQuery[0])
            var position = start
            while (end < searchQuery.length) {
                if (searchQuery[end] == name[position]) {
                    end++
                }
                position++
            }
            end = position
        }
        // Indices are written only when a start was found; otherwise the earlier values stay.
        if (start >= 0) {
            dialpadSearchData.highlightStartIndex = start
            dialpadSearchData.highlightEndIndex = end
        }
    }

    /**
     * Returns the start and the exclusive end of the first regex match, or -1 for both when
     * nothing matches. The regex is compiled again on every call.
     */
    fun findMatchRange(regex: String, text: String): IntArray {
        val matcher = Pattern.compile(regex).matcher(text)
        if (matcher.find()) {
            return intArrayOf(matcher.start(), matcher.end())
        }
        return intArrayOf(-1, -1)
    }

    // Matches the typed digits in the number, allowing separators between them
    fun matchDigits(dialpadSearchData: DialpadSearchData, searchQuery: String) {
        val chars = searchQuery.toCharArray()
        // An empty query gives an empty list, so the pattern holds only the prefix and suffix
        // groups. These match the empty string at index 0, which gives the range 0 to 0.
        val charList: List<Char> = if (chars.isEmpty()) Collections.emptyList() else CharArrayView(chars, 0, chars.size) as List<Char>
        // The pattern allows an opening bracket or an optional plus sign first. Between each pair
        // of mapped query chars it allows a space, a bracket or an optional hyphen, then an
        // optional space, and at the end an optional closing bracket.
        val pattern = StringBuilder("(\\(|\\+?)")
            .append(
                charList.stream()
                    .map(FieldMapper(16)).map { it as CharSequence }
                    .collect(Collectors.joining("(\\ |\\(|\\)|\\-?)()(\\ ?)"))
            )
            .append("(\\)?)")
            .toString()
            .replace("\\*".toRegex(), "\\\\*")
        // number must be non-null. A miss stores -1 in both indices, whereas computeNameMatch
        // leaves them unchanged.
        val range = findMatchRange(pattern, dialpadSearchData.number!!)
        val start = range[0]
        val end = range[1]
        dialpadSearchData.highlightStartIndex = start
        dialpadSearchData.highlightEndIndex = end
    }

    /**
     * Builds the complete list layout and pushes it in a single updateAppWidget call, so every
     * setter below has to run before the last line.
     */
    fun updateWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager) {
        Logger2.info("CoverScreenRecentsWidgetHelper", "updateAppWidget appId: $appWidgetId")
        context.apply {
            val remoteViews = RemoteViews(packageName, R.layout.cover_screen_recents_widget_list)
            val intent = Intent(this, CoverScreenRecentsWidgetProvider::class.java)
            remoteViews.apply {
                // Tints the picture icon, and a tap on it broadcasts
                // OPEN_DIALPAD_FROM_RECENT_WIDGET to the provider.
                setInt(R.id.cover_screen_recents_contact_picture, "setColorFilter", Logger2.appContext().getColor(R.color.widget_icon_pressed_color))
                intent.setAction("OPEN_DIALPAD_FROM_RECENT_WIDGET")
                setOnClickPendingIntent(R.id.cover_screen_recents_contact_picture, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            }
            remoteViews.apply {
                // These setters call the named ListView methods when the host applies the views.
                setBoolean(R.id.cover_screen_recents_listview, "semSetGoToTopEnabledForAppWidget", true)
                setInt(R.id.cover_screen_recents_listview, "semSetGoToTopOffsetForAppWidget", resources.getDimensionPixelSize(R.dimen.cover_screen_recents_gotop_offset))
                setInt(R.id.cover_screen_recents_listview, "semSetScrollBarTopPadding", resources.getDimensionPixelSize(R.dimen.cover_screen_recents_scrollbar_padding))
                setInt(R.id.cover_screen_recents_listview, "semSetScrollBarBottomPadding", resources.getDimensionPixelSize(R.dimen.cover_screen_recents_scrollbar_padding))
                setBoolean(R.id.cover_screen_recents_listview, "semEnableSelectZeroOnLastFocusTab", true)
                // Inner focus is only set when the ListView offers it
                try {
                    ListView::class.java.getMethod("semSetAppWidgetInnerFocus", Boolean::class.javaPrimitiveType)
                    setBoolean(R.id.cover_screen_recents_listview, "semSetAppWidgetInnerFocus", true)
                } catch (e: NoSuchMethodException) {
                }
                val intentUri = Intent(
                    this@CoverScreenWidgetHelper.context,
                    RecentsWidgetService::class.java
                ).apply {
                    // toUri is called on the intent being built, before its data is set. Appending
                    // the widget id makes each widget's service intent different, so each widget
                    // gets its own adapter.
                    data = Uri.parse(toUri(1) + appWidgetId)
                    putExtra("appWidgetId", appWidgetId)
                }
                setRemoteAdapter(R.id.cover_screen_recents_listview, intentUri)
                val intent2 = Intent(
                    this@CoverScreenWidgetHelper.context,
                    CoverScreenRecentsWidgetProvider::class.java
                ).apply {
                    putExtra("appWidgetId", appWidgetId)
                    data = Uri.parse(toUri(1))
                }
                // Mutable so that the fill-in intent of each clicked row can be merged into this
                // template.
                remoteViews.setPendingIntentTemplate(
                    R.id.cover_screen_recents_listview,
                    PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                )
                if (showEmptyView) {
                    remoteViews.setEmptyView(R.id.cover_screen_recents_listview, R.id.cover_screen_recents_listview_empty_view)
                } else {
                    remoteViews.setEmptyView(R.id.cover_screen_recents_listview, R.id.cover_screen_recents_no_items)
                }
                // Margins are set before the update so the single push already includes them.
                applyMargins(remoteViews)
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    /**
     * Shows the permission prompt layout in place of the list; its text is formatted with a
     * permission group name, and a tap opens the permission activity.
     */
    fun updatePermissionWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager) {
        context.apply {
            val remoteViews = RemoteViews(packageName, R.layout.cover_screen_recents_widget_request_permissions)
            val permissionGroupName = context.getString(2131952078)
            val format =
                String.format(context.getString(R.string.cover_screen_recents_widget_permission_text), permissionGroupName)
            remoteViews.setTextViewText(R.id.cover_screen_recents_widget_permission_text, format)
            val intent = Intent(this, CoverScreenRequestPermissionsActivity::class.java).apply {
                // The activity starts in a new, cleared task that stays out of recents, with no
                // animation.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION
                action = "ACTION_FROM_RECENTS_CALL"
            }
            remoteViews.setOnClickPendingIntent(
                R.id.cover_screen_recents_widget_permission_texts,
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    /**
     * False by default; bindSearchResult copies the result into each row.
     */
    open fun isHighlightEnabled(): Boolean {
        return false
    }
}

// The smart-call readers bindSearchResult uses, under the names it calls them by (one thing, two
// names): a number counts as flagged when its smart-call info has something to show (as
// DialerHelper's RallaTorEntry.isSpam()), its name is the caller name, its level the reputation
// level, its category the category code, and the fallback name the category's display name.
private fun RallaTorData.isSpam(): Boolean = hasDisplayInfo()

private fun RallaTorData.name(): String = getCallerName()

private fun RallaTorData.spamLevel(): Int = getSpamReputation()

/**
 * A null info gives an empty string, not null.
 */
private fun RallaTorData.categoryCode(): String = info?.spamCategoryCode ?: ""

private fun RallaTorData.fallbackName(): String = getSpamCategory()
