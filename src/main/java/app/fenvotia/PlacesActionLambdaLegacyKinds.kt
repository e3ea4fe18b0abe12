/*
 * Runs one of two callbacks picked by kind, with index as their shared number. Kind 0 sets a call
 * log as the first of the group at index in the loader's list, then returns a new view row built
 * and filled from that group. Kind 2 opens an editor for place data in a pop-over anchored inside
 * the place detail fragment. It logs a missing activity or a refused permission instead of
 * throwing. Any other kind returns Unit.
 */
package app.fenvotia

import android.content.ActivityNotFoundException
import android.view.View
import app.calllog4.CallLogViewItem
import app.Logger2
import app.dialer.listeners3.PlaceDetailFragment
import dialer.placedetail.PlaceDetailPresenter
import app.place.model.PlacesEditorData
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calllog4.BaseCallLog

// PlacesActionLambda kinds 0 and 2 are constructed by nothing here (only kind 1, PreferredPhone's slot match, is built);
// their branches stand here unchanged, out of the build.
internal class PlacesActionLambdaLegacyKinds(private val index: Int, private val kind: Int, private val owner: Any) {
    fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                val logItem = p0 as BaseCallLog
                val dataLoader = owner as FenvoTiaDataLoader
                val items = dataLoader.items
                // The group is changed in place, so the list entry already holds the new first
                // call log. An index outside the list throws.
                items[index].callLogGroup.setFirstCallLog(logItem)
                val newGroup = items[index].callLogGroup
                val viewItem = CallLogViewItem(newGroup)
                dataLoader.loader.fillCallLogRow(viewItem, newGroup)
                viewItem
            }
            2 -> {
                val placesEditorData = p0 as PlacesEditorData
                // owner must be a PlaceDetailPresenter whose view provider is a
                // PlaceDetailFragment, or the cast throws.
                val viewProvider = (owner as PlaceDetailPresenter).viewProvider as PlaceDetailFragment
                val view = viewProvider.view ?: return Unit // Fragment view is null, skip
                // The pop-over is anchored to a view inside the fragment's layout
                val popOverFrame = view.findViewById<View>(2131361958)
                val anchorView = popOverFrame.findViewById<View>(2131361890)
                val activity = viewProvider.requireActivity()
                try {
                    // index and the editor data go into the call whose result is started as the
                    // intent.
                    android.support.v4.media.session.a_2.s(index, placesEditorData).let { intent ->
                        PopOverUtils.startActivityWithPopOver(activity, intent, PopOverOptions(
                            ScreenUtils.getRealScreenRect(activity), anchorView
                        ))
                    }
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("PlacesViewJumpUtils", "showContactEditor ActivityNotFoundException : " + e)
                } catch (e: SecurityException) {
                    Logger2.error("PlacesViewJumpUtils", "showContactEditor SecurityException : " + e)
                }
                Unit
            }
            else -> Unit
        }
    }
}
