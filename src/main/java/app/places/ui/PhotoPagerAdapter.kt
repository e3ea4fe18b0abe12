/*
 * Pages through a place's photos in a ViewPager. instantiateItem inflates each page once, keeps it
 * in views by position and starts loading that page's photo. Bytes already held in the presenter's
 * map go straight to the detail fragment; otherwise a background Maybe fetches them and reports
 * back through PhotoLoadCallback. destroyItem only clears the Glide request on the image, so a
 * page stays in the container and the cache and is reused when the pager asks for it again.
 */
package app.places.ui
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Maybe

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.RequestManager
import app.callbacks.PhotoLoadCallback
import app.contacts.ContactBackgroundTask
import app.contacts5.ContactsHelper
import app.dialer.listeners3.PlaceDetailFragment
import dialer.placedetail.PlaceDetailPresenter
import androidx.appcompat.app.AppCompatActivity
import app.place.model.Photo as PlacePhoto
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import app.places2.PlaceDetailModel
import app.places2.PlaceResultAdapter

class PhotoPagerAdapter(hostActivity: AppCompatActivity, private val presenter: PlaceDetailPresenter?, val photos: List<PlacePhoto>, private val requestManager: RequestManager) : PagerAdapter() {
    private val inflater = hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Page views by position; filled by instantiateItem and never emptied.
     */
    private val views = SparseArray<View>()

    /** The page view made for [position], or null before the pager asked for it. */
    fun getPageView(position: Int): View? = views.get(position)

    override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
        if (obj is View) {
            // The page must hold an ImageView with this id, else the cast throws.
            val view = obj.findViewById<View>(2131363260) as ImageView
            this.requestManager.clear(view)
        }
    }

    override fun getCount(): Int {
        return this.photos.size
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        var view: View? = this.views.get(i)
        // Only a newly inflated page is added to the container; a cached one is still attached
        // because destroyItem never removes it.
        if (view == null) {
            view = this.inflater.inflate(2131559521, container, false)
            this.views.put(i, view)
            container.addView(view)
        }

        val photoUri = this.photos[i].photoUri

        // With no presenter the page is returned and no photo load starts.
        val d = this.presenter
        if (d != null) {
            val map = d.phoneNumber as HashMap<*, *>

            // The presenter's map serves as a byte cache keyed by photo uri.
            if (map.containsKey(photoUri)) {
                val bArr = map[photoUri]!! as ByteArray
                (d.host as PlaceDetailFragment).loadPhoto(i, bArr)

            } else if (photoUri != null) {
                // A null uri with no cached bytes starts no load.
                val search: Maybe<*> =
                    Maybe.fromCallable(ContactBackgroundTask(d.interactor as PlaceDetailModel, 11, photoUri))
                val schedulers = d.morePhoneNumberArrow as ContactsHelper
                // The fetch runs on the default scheduler and the result arrives on the override
                // scheduler.
                val flowable = search.subscribeOn(ContactsHelper.getDefaultScheduler()!!).observeOn(ContactsHelper.getOverrideScheduler())

                // Errors go to RxJava's missing-handler path; adding the observer to the
                // presenter's disposables lets it be cancelled together with them.
                val subscriber = MaybeCallbackObserver<Any>(PlaceResultAdapter(PhotoLoadCallback(d, photoUri, i, 2), 18), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                (flowable as Maybe<Any>).subscribe(subscriber)
                (d.disposables as CompositeDisposable).add(subscriber)
            }
        }
        return view!!
    }

    override fun isViewFromObject(v1: View, any: Any): Boolean {
        // An identity check works because instantiateItem returns the page view itself as the key
        // object.
        return v1 === any
    }
}
