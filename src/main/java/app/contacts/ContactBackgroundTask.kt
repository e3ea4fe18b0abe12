package app.contacts

import app.contacts.tasks.BackgroundTask
import callhistory.buildHistoryViewItems
import android.os.Bundle
import app.calls.ui3.FenmeVanInfoViewHolder
import app.places2.PlaceDetailModel
import call.history.VoicemailViewModel
import java.util.concurrent.Callable

/**
 * A merged background Callable: kind selects the work, target and payload are its two inputs, in the
 * (target, kind, payload) order its callers use. Where the same work is a branch of
 * app.contacts.tasks.BackgroundTask, the kind runs that branch.
 *
 * Kinds written: 11 (PlaceDetailModel, photo uri) -> photo bytes; 17 (FenmeVanInfoViewHolder, voicemail
 * item) -> the read-permission bundle of its shared contents; 21 (ContactDetailPresenter, numbers) ->
 * whether every number is blocked (the menu check); 24 (ShortcutModel, lookup uri) -> the shortcut's
 * contact data.
 */
class ContactBackgroundTask(val target: Any?, val kind: Int, val payload: Any?) : Callable<Any> {

    override fun call(): Any? {
        return when (kind) {
            11 -> {
                // The place photo is downloaded as bytes; PhotoPagerAdapter keeps them by uri.
                val model = target as PlaceDetailModel
                model.photoDataSource.downloadPhoto(payload as String)
            }
            17 -> {
                // Asks the FenmeVan model for read permission on the item's four shared-content
                // URIs (as BackgroundTask branch 9); the holder shows what the returned bundle grants.
                val holder = target as FenmeVanInfoViewHolder
                val item = payload as VoicemailViewModel
                val fenmeVanModel = holder.presenter.dataModel.imsUiManager.imsManagerDependency.fenmeVanModel
                val bundle = Bundle()
                bundle.putString("mapUri", item.mapUri as String?)
                bundle.putString("imageUri", item.imageUri as String?)
                bundle.putString("sketchedImageUri", item.sketchedImageUri as String?)
                bundle.putString("sketchedMapUri", item.sketchedMapUri as String?)
                fenmeVanModel.getReadUriPermissions(bundle)
            }
            // The settled call history's rows from the loaded entries (HistoryViewItemGenerator.generateItems).
            14 -> (target as historyview.HistoryViewItemGenerator).buildHistoryViewItems(payload as List<*>)
            // The presenter's block check over the shown numbers (BackgroundTask's last branch).
            21 -> BackgroundTask(-1, target, payload).call()
            // Loading the contact behind a shortcut (BackgroundTask branch 0).
            24 -> BackgroundTask(0, target, payload).call()
            // The call-log swipe's lookup: the photo of the row's contact for the call side's icon.
            27 -> app.calllog.swipe.SwipeContactPhoto.load(target as swipe.SwipeCommonHelper, payload as String?)
            else -> throw IllegalArgumentException("ContactBackgroundTask: kind $kind is not written")
        }
    }
}
