/*
 * Fills the expanded area of a call history row with voicemail details and with thumbnails for
 * shared maps and images. The constructor inflates the row's stub on first use, caches the title,
 * icon and divider views, and from API 33 records whether READ_MEDIA_IMAGES is held.
 * loadSharedContent checks the item's four URIs through hasUriPermission and collects the granted
 * ones as flags in a Bundle. It then hands them to showSharedContent, which adds one clickable
 * thumbnail per granted flag through addSharedContent. If none is granted, it hands them over only
 * after a delayed background task. bindVoicemailInfo starts transcript playback and records each
 * player layout with its URI in the shared voicemailPlayerMap.
 */
package app.calls.ui3
import com.samsung.android.dialer.R
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.calendar.ActionClickListener
import app.calendar.PermissionsUtil
import app.Logger2
import app.contacts.ContactBackgroundTask
import app.contacts.list.ContactFilterLambda
import app.contacts.source.CallbackDispatcher
import app.contacts5.ContactsHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import app.dialer.DispatchingCallback
import app.places2.PlaceResultAdapter
import app.rx.RxHelper
import app.util4.ModelNameUtils
import call.history.VoicemailViewModel
import callhistory.CallHistoryPresenter

import com.bumptech.glide.Glide
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.dispatch.SchedulerSetup

class FenmeVanInfoViewHolder(contactHolder: ContactViewHolder, val context: Context, val voicemailPlayerMap: HashMap<VoicemailPlayerLayout?, Uri?>, val presenter: CallHistoryPresenter) {
	var voicemailState: ActionTuple? = null
	val container: ViewGroup
	val expandIcon: ImageView
	val contentView: View
	val titleView: TextView
	val iconView: ImageView
	val dividerView: View
	/**
	 * Stays false below API 33. When true, hasUriPermission accepts every string, so each of the
	 * four shared items is shown if its string is non-empty.
	 */
	var mediaPermissionGranted = false
	
	init {
		container = contactHolder.extraContainer
		expandIcon = contactHolder.bubbleIcon
		expandIcon.visibility = View.VISIBLE
		// The stub is inflated only once and later binds reuse the stored rootView, because
		// inflating a ViewStub a second time throws.
		if (contactHolder.rootView == null) {
			contactHolder.rootView = contactHolder.stubView.inflate()
		}
		contentView = contactHolder.rootView as View
		titleView = contentView.findViewById<TextView>(R.id.call_title)!!
		iconView = contentView.findViewById<ImageView>(R.id.call_message_icon)!!
		dividerView = contentView.findViewById<View>(R.id.v_divider)!!
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mediaPermissionGranted = PermissionsUtil.hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
		}
	}
	
	fun addSharedContent(group: ViewGroup?, uri: String, isMap: Boolean, query: String) {
		// An empty URI adds nothing, so a granted flag for an empty string leaves the container
		// unchanged.
		if (uri.isEmpty()) {
			return
		}
		
		val view = ImageView(context)
		view.layoutParams = ViewGroup.LayoutParams(context.resources.getDimensionPixelOffset(R.dimen.cp_layout_width), context.resources.getDimensionPixelOffset(R.dimen.cp_layout_height))
		view.scaleType = ImageView.ScaleType.CENTER_CROP
		view.setPadding(0, 0, 5, 0)
		Glide.with(context).`as`(Drawable::class.java).load(uri).into(view)
		val intent: Intent
		// A map thumbnail opens a geo: VIEW intent built from the place query. Any other thumbnail
		// sends its URI as the "uri" extra of the shared-contents action.
		if (isMap) {
			val location = ModelNameUtils.concatStringsThree(query, "?q=", query)
			intent = Intent("android.intent.action.VIEW", Uri.parse("geo:$location"))
		} else {
			intent = Intent("com.samsung.contacts.action.VIEW_CALL_PLUS_SHARED_CONTENTS")
			intent.putExtra("uri", uri)
		}
		view.setOnClickListener(ActionClickListener(2, this, intent, isMap))
		group!!.addView(view)
	}
	
	fun bindVoicemailInfo(item: VoicemailViewModel) {
		// requireViewById throws if any of these four views is missing. The stub lookup returns
		// null once the stub has been inflated and replaced.
		val infoView = contentView.requireViewById<View>(R.id.voicemail_info)
		val accountImage = contentView.requireViewById<ImageView>(R.id.voicemail_account_image)
		val accountText = contentView.requireViewById<TextView>(R.id.voicemail_account_text)
		val transcriptContainer = contentView.requireViewById<View>(R.id.transcript_container)
		val stub = contentView.findViewById<ViewStub>(R.id.transcribed_text_id)
		val title = item.title
		val subtitle = item.subtitle
		// The block is hidden only when the title is empty and the subtitle is null or empty. A
		// non-empty title alone keeps it visible, although only the subtitle is written into the
		// text view.
		if (title.length == 0 && (subtitle == null || subtitle.length == 0)) {
			infoView.visibility = View.GONE
		} else {
			infoView.visibility = View.VISIBLE
			accountImage.setImageResource(item.iconResId)
			accountText.text = subtitle
			// Playback and the transcript are set up only for playerState 1 with a non-empty
			// transcript. In any other case the transcript container is left as it was.
			if (item.playerState == 1) {
				val transcript = item.transcript
				if (transcript != null && transcript.length != 0) {
					// The first bind inflates the player from the stub, and later binds find the
					// already inflated layout by its own id.
					val layout: VoicemailPlayerLayout = if (stub != null) {
						stub.inflate() as VoicemailPlayerLayout
					} else {
						contentView.findViewById<VoicemailPlayerLayout>(R.id.voicemail_player_layout)!!
					}
					transcriptContainer.visibility = View.VISIBLE
					transcriptContainer.requireViewById<TextView>(R.id.transcribed_text_view).text = item.transcript
					val voicemailUri = item.voicemailUri
					layout.startPlayback(voicemailUri, false, false, true, false, null, ContactsHelper(29))
					layout.setVoicemailPlayEventListener(CallbackDispatcher(9, this))
					val playedUri = item.voicemailUri
					// The map is keyed by layout, so rebinding the same layout replaces its URI
					// instead of adding a second entry.
					voicemailPlayerMap[layout] = playedUri
				}
			}
		}
	}
	
	fun getActionLabel(isMap: Boolean): String {
		val i: Int = if (isMap) R.string.view_on_map else R.string.view_image_notification
		return context.getString(i)
	}
	
	/**
	 * Returns true when the READ_MEDIA_IMAGES flag is set. Otherwise it returns true only for a
	 * non-empty string whose parsed URI this process may read: mode 1 is
	 * FLAG_GRANT_READ_URI_PERMISSION and 0 is PERMISSION_GRANTED. An empty string gives false
	 * unless the flag is set.
	 */
	fun hasUriPermission(s: String): Boolean {
		val length = s.length
		var i: Int
		if (length > 0) {
			val uri = Uri.parse(s)
			val myPid = Process.myPid()
			val myUid = Process.myUid()
			i = if (context.checkUriPermission(uri, myPid, myUid, 1) == 0) 1 else 0
		} else {
			i = 0
		}
		return mediaPermissionGranted || i != 0
	}
	
	fun loadSharedContent(item: VoicemailViewModel) {
		val view = contentView.requireViewById<View>(R.id.shared_imageview)
		val group = view.findViewById<View>(R.id.shared_content_container) as ViewGroup
		// Clearing first stops a recycled row from keeping thumbnails added for an earlier item.
		group.removeAllViews()
		val bundle = Bundle()
		// Each granted URI stores 1, which is the only value isGranted accepts. A URI without
		// permission leaves its key absent, and that key reads back as 0.
		if (hasUriPermission(item.mapUri)) {
			bundle.putInt("isGrantedMapUri", 1)
		}
		if (hasUriPermission(item.imageUri)) {
			bundle.putInt("isGrantedImageUri", 1)
		}
		if (hasUriPermission(item.sketchedImageUri)) {
			bundle.putInt("isSketchedImageUri", 1)
		}
		if (hasUriPermission(item.sketchedMapUri)) {
			bundle.putInt("isSketchedMapUri", 1)
		}
		// When no URI is readable yet, the work goes to a background task. Its result is handled
		// on the main thread after a 100 ms delay instead of being shown now.
		if (bundle.isEmpty) {
			val task = ContactBackgroundTask(this, 17, item)
			val deferred = DeferredSource(task, 2)
			val observable = RxHelper.create(SchedulerSetup.schedulers, deferred).delay(100L, TimeUnit.MILLISECONDS).observeOn(AppSchedulers.mainThread())
			val filter = ContactFilterLambda(this, group, view, item, 2)
			val adapter = PlaceResultAdapter(filter, 12)
			val callback = DispatchingCallback(13)
			observable.subscribe(ConsumerSingleObserver(adapter, callback))
		} else {
			showSharedContent(bundle, group, view, item)
		}
	}
	
	fun showSharedContent(bundle: Bundle, group: ViewGroup?, view: View, item: VoicemailViewModel) {
		// Thumbnails are added in a fixed order: map, image, sketched image, sketched map. Only
		// the first uses the map intent and the place query.
		if (isGranted("isGrantedMapUri", bundle)) {
			addSharedContent(group, item.mapUri, true, item.placeQuery)
		}
		if (isGranted("isGrantedImageUri", bundle)) {
			addSharedContent(group, item.imageUri, false, "")
		}
		if (isGranted("isSketchedImageUri", bundle)) {
			addSharedContent(group, item.sketchedImageUri, false, "")
		}
		if (isGranted("isSketchedMapUri", bundle)) {
			addSharedContent(group, item.sketchedMapUri, false, "")
		}
		// The outer view and the container are hidden together when no thumbnail was added, for
		// example when every flag was granted but every URI string was empty.
		if (group!!.childCount > 0) {
			view.visibility = View.VISIBLE
			group.visibility = View.VISIBLE
		} else {
			view.visibility = View.GONE
			group.visibility = View.GONE
		}
	}
	
	companion object {
		/**
		 * Reads the flag with a default of 0 and logs it as NOT_GRANTED for 0, GRANTED for 1, or a
		 * separate message for anything else. Only 1 returns true, so a stored 2 is logged and
		 * gives false.
		 */
		fun isGranted(key: String, bundle: Bundle): Boolean {
			val i = bundle.getInt(key, 0)
			val suffix = if (i != 0) {
				if (i != 1) {
					" something wrong"
				} else {
					" GRANTED"
				}
			} else {
				" NOT_GRANTED"
			}
			Logger2.info("FenmeVanInfoViewController", "$key$suffix")
			return i == 1
		}
	}
}
