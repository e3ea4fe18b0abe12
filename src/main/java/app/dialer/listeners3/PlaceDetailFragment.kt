package app.dialer.listeners3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.network.SearchTarget
import app.places.ui.PhotoPagerAdapter
import app.widget.PagerIndicator
import com.samsung.android.dialer.R
import dialer.placedetail.PlaceDetailPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The place detail screen: the place's photos in a pager with indicator dots, the similar places
 * section and the actions on the place (call, link, map, share). PlaceDetailActivity hosts it on
 * its own; BelveRoActivity hosts it in its detail pane (isCompactLayout), where closing the
 * detail goes back through contactHelper instead of finishing the activity.
 * The presenter (PlaceDetailPresenter) loads the place and fills these views.
 */
class PlaceDetailFragment : Fragment() {

    /** Receives the number actions of the number dialog rows (61, 62). */
    fun interface ActionListener {
        fun onAction(action: Int, value: String)
    }

    /** The bottom bar of the screen; its share item anchors the share pop-over. */
    class Binding(@JvmField val primary: View)

    @JvmField
    var presenter: PlaceDetailPresenter? = null

    @JvmField
    var actionListener: ActionListener? = null

    /** True while hosted in the search activity's detail pane. */
    @JvmField
    var isCompactLayout: Boolean = false

    @JvmField
    var isTwoPane: Boolean = false

    /** The search activity's detail callback when hosted there (deleteDetail closes the pane). */
    @JvmField
    var contactHelper: SearchTarget? = null

    /** The place shown, as the host last set it (null while a new one loads). */
    @JvmField
    var placeDetail: Any? = null

    @JvmField
    var binding: Binding? = null

    @JvmField
    var pagerAdapter: PhotoPagerAdapter? = null

    /** The photo indicator; the presenter builds it once the photos are known. */
    @JvmField
    var sheetCallback: PagerIndicator? = null

    lateinit var scrollView: ScrollView
    lateinit var viewPager: ViewPager
    lateinit var viewPagerTab: LinearLayout

    /** Moves the indicator dots with the photo pager. */
    @JvmField
    val eventListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            sheetCallback?.selectPage(position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.place_detail_fragment, container, false)
        scrollView = root.findViewById<ScrollView>(R.id.place_detail_scroll)!!
        viewPager = root.findViewById<ViewPager>(R.id.place_detail_photo_pager)!!
        viewPagerTab = root.findViewById<LinearLayout>(R.id.place_detail_photo_indicator)!!
        binding = Binding(root.findViewById<View>(R.id.place_detail_bottom_bar)!!)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.loadPlaceData()
    }

    override fun onDestroy() {
        (presenter?.disposables as CompositeDisposable?)?.clear()
        super.onDestroy()
    }

    fun isAttached(): Boolean = isAdded

    /** Shows the loaded bytes of photo [position] in its pager page. */
    fun loadPhoto(position: Int, bytes: ByteArray) {
        val page = pagerAdapter?.getPageView(position) ?: return
        val imageView = page.findViewById<ImageView>(2131363260) ?: return
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    /** Empties the screen before another place is loaded into it. */
    fun clearDetail() {
        placeDetail = null
        pagerAdapter = null
        sheetCallback = null
        if (view != null) {
            viewPager.removeOnPageChangeListener(eventListener)
            viewPager.adapter = null
            viewPagerTab.removeAllViews()
            scrollView.scrollTo(0, 0)
        }
    }

    /** A pending expand request: the details below the photos are brought into view. */
    fun expandDetails() {
        if (view != null) {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /** Calls the place with the given SIM slot (null lets the call model choose). */
    fun placeCall(callModel: CallModelUiManager, callee: Callee, slotId: Int?) {
        callModel.placeCallWithSlotId(callee, slotId, null)
    }

    fun makeCall(callModel: CallModelUiManager, callee: Callee, slotId: Int?) {
        placeCall(callModel, callee, slotId)
    }

    /** Opens [url]; the provider's connection values go along as the request headers. */
    fun launchLink(url: String?, bundles: Map<*, *>?) {
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (bundles != null && bundles.isNotEmpty()) {
            val headers = Bundle()
            for ((key, value) in bundles) {
                if (key != null && value != null) headers.putString(key.toString(), value.toString())
            }
            intent.putExtra(Browser.EXTRA_HEADERS, headers)
        }
        startSafely(intent)
    }

    /** Starts the place action the presenter logged (a link or an action URI of the place). */
    fun startAction(value: String?) {
        if (value.isNullOrEmpty()) return
        startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Shows [address] in a map application. */
    fun showAddressOnMap(address: String?) {
        if (address.isNullOrEmpty()) return
        startSafely(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
    }

    /** Opens the bar's overflow (more) menu anchored on the bottom bar. */
    fun showOverflowMenu() {
        val anchor = binding?.primary ?: return
        anchor.showContextMenu()
    }

    private fun startSafely(intent: Intent) {
        val context = context ?: return
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, "no activity for " + intent.action + " " + intent.data)
        }
    }

    companion object {
        private const val TAG = "PlaceDetailFragment"
    }
}
