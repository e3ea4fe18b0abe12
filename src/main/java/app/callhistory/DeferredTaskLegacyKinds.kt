/*
 * Runs one piece of work per invoke, chosen by the kind fixed at construction, against a target
 * that each branch casts to the type its kind expects. A branch returns its work's value, or Unit
 * when the work has none, and a kind with no branch yields null. Nothing is kept between calls, so
 * each invoke repeats the work. A target of the wrong type, or a null target, makes the cast throw
 * instead of falling through to null.
 */
package app.callhistory

import actionmode.SelectAllView
import androidx.appcompat.app.AppCompatActivity
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.h1_2
import androidx.lifecycle.u0_2
import androidx.room.c0_2
import androidx.room.f_2
import androidx.viewpager2.widget.ViewPager2
import app.calllog2.BelraRelDataSource
import cache.FileCache
import features.CarrierFeatures
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyCardView2 as ThirdPartyCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2 as ThirdPartyMessengerCardView
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLayout
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModel
import app.common.util.AppUtils
import core.ErrorResult
import kotlin.Unit
import device.DeviceCapabilityModel
import app.dialer.sim.MultiNumberDialogFragment
import app.dialer.sim.NoVideoCallDialogFragment
import app.dialer.sim.NoVoicemailNumberDialogFragment
import app.dialer.sim.SimSelectDialogFragment
import app.dialer.sim.SimSelectionDialogFragment
import app.dialer.sim.SouthKoreaCallWarningDialogFragment
import app.dialer.sim.SpeedDialDialogFragment
import dialer.listener.FloatingDialpadManager
import app.ims.ImsUiManager
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.Callable
import app.Logger2
import logging.LogFormatter
import app.calllog.picker.PickerHostCallbacks
import app.api.ActionReceiver
import androidx.recyclerview.widget.ItemTouchHelper
import kotlinx.coroutines.CoroutineScope
import swipe.SwipeCommonHelper
import provider.uris.CallLogUris

// Kinds 0, 1, 2, 4, 5, 8, 14, 15, 20 and 21 of DeferredTask are constructed by nothing here (0 and 1 served the older call-history screen; the others name library internals or classes under no name); their branches stand here, out of the build.
// Kind 12 is built only by com/samsung/android/dialtacts/common/contactdetail/view/ThirdPartyCardView2 (the older copy of the
// .java ThirdPartyCardView), so it stands here too.
internal class DeferredTaskLegacyKinds(private val kind: Int, private val target: Any?) : Function0<Any?> {
    /**
     * The result type is Any? so the branches can return unrelated things: a view, a Boolean, a
     * String, Unit or null.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            target as CallHistoryActionMode
            // The view is built on the base context of whatever the fragment field holds, and that
            // field must be an AppCompatActivity or the cast throws.
            SelectAllView((target.fragment as AppCompatActivity).baseContext, target.selectAllView as View)
        }
        1 -> {
            (target as CallHistoryFragment).closeScreen()
            Unit
        }
        2 -> {
            target as TwoPaneCommunicationCardAdapter
            // Returns Unit so every kind yields a value.
            target.refresh()
            Unit
        }
        4 -> {
            u0_2.g(target as h1_2)
        }
        5 -> {
            target as f_2;
            // Yields false only when a.l() returns true and a.p() returns false; when l() returns
            // false, p() is never called.
            !target.a.l() || target.a.p()
        }
        8 -> {
            (target as c0_2).n()
        }
        14 -> {
            // The target model itself is the argument, and the model the call returns is this
            // kind's result.
            FenmeVanModel.createWithSimModel(target as FenmeVanModel)
        }
        15 -> {
            target as ViewPager2
            val pathInterpolator = ViewPager2.K
            "onLayout ${target.c()} dirty=${target.o}"
        }
        20 -> {
            val deviceCapabilityModel = (((target as ImsUiManager).imsDependency).getDeviceCapabilityModel()) as DeviceCapabilityModel
            // Only this call's value is returned. The capability model above is just cast, so a
            // dependency that returns another type throws before this line.
            CarrierFeatures.get()
        }
        // findViewById returns null when the card holds no view with this id, so this kind can
        // return null just as an unknown kind does.
        12 -> {
            (target as ThirdPartyCardView).findViewById<LinearLayout>(R.id.third_party_card_content_area)
        }
        21 -> {
            target as File
            // The lock keeps this removal from racing other users of FileCache.paths.
            synchronized(FileCache.lock) {
                // The Boolean from remove is dropped, so a path that isn't in the set changes
                // nothing and the branch still returns Unit.
                FileCache.paths.remove(target.getAbsolutePath())
            }
            Unit
        }
        else -> null
    }
}
