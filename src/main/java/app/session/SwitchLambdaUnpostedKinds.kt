/*
 * Holds a case index and an argument; invoke picks a branch by the index, casts the argument to
 * the type that branch reads and returns what it builds or reads. A wrong argument type throws
 * ClassCastException. In the first class, any index not listed falls to the SIM-name branch. In
 * the second, any index other than 5 or 7 throws IllegalArgumentException. The file-level
 * suppression lets the branches reach members that Kotlin visibility would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session

import Ai.C_2
import android.app.Activity
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import android.content.Context
import android.provider.Settings
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.savedStateHandlesVM
import androidx.lifecycle.ViewModelStoreOwner
import app.dialer.main.AppBarOffsetListener
import ui.AppBarController
import app.calllog.picker.CallLogPickerViewManager
import app.dialpad3.FenmeVanPresenter
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogPhotoLayout
import com.samsung.android.dialer.calllog.view.widget.ChildTransparentLayout
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import app.device2.DeviceCapabilityModel
import app.search.result.EmptyStateView
import calllog.ui.ServiceHelper
import app.ims.ImsUiManager
import app.calendar.InputMethodUtils
import listener.IndexedViewListener
import app.tags.MenuItemHandler
import contact.action.PhoneNumberViewItemFactory
import app.phone.AppServices
import sim.resource.VelvoLiaUpdater
import sysprops.SystemPropertyReader
import dialer.TelephonyDataSource
import logging.LogHelper
import com.samsung.android.dialtacts.model.data.ScpmAccount
import app.config.GoogleDeviceContactsSyncDataSource
import java.util.Base64
import app.service3.ServiceInitializer

// The cases of SwitchLambda that nothing in this program constructs (0-2, 4, 6, 8-14, 16-18, 20 and the default), moved here
// unchanged; this file stays out of the build.
internal class SwitchLambdaUnpostedKinds(val caseIndex: Int, val arg: Any?) {
    /**
     * Results differ by case, such as a view, a resource value, a Boolean, a String array or Unit,
     * so callers must know which type their index yields.
     */
    fun invoke(): Any? {
        return when (caseIndex) {
            0 -> C_2.c()



            1 -> (arg as ViewModelStoreOwner).savedStateHandlesVM



            2 -> (arg as BorderlessRoundedCornerView).resources.getDimensionPixelSize(2131165674)



            4 -> {

                // The capability model cast only checks the type. The value this case returns is
                // the sales code read on the last line.
                val service = arg as ImsUiManager

                service.imsManagerDependency.getDeviceCapabilityModel() as DeviceCapabilityModel

                SystemPropertyReader.getSalesCode()



            }



            6 -> arg as androidx.fragment.app.t



            // Yields null when the activity has no view with that id.
            8 -> (arg as Activity).findViewById<AppBarLayout>(2131361925)



            9 -> {

                val presenter = arg as AppBarController

                AppBarOffsetListener(1, presenter)



            }



            10 -> {

                val presenter = arg as FenmeVanPresenter

                val model = presenter.injectData.appServices as AppServices

                model.callWaitingStore as DeviceCapabilityModel

                val salesCode = SystemPropertyReader.getSalesCode()



                // The == comparisons are null-safe, so a null sales code gives false. Only these
                // three exact codes give true.
                salesCode == "ATT" || salesCode == "APP" || salesCode == "LLA"



            }



            11 -> (arg as PhoneNumberViewItemFactory).context.resources



            12 -> {

                val helper = arg as ServiceHelper

                MenuItemHandler(7, helper)

            }



            13 -> {

                // When an input method is shown, nothing else runs. Either way the case returns
                // Unit, not the flag.
                InputMethodUtils.isInputMethodShown().also { isInputMethodShown ->

                    if (!isInputMethodShown) {

                        val viewManager = arg as CallLogPickerViewManager

                        // The bound reference keeps this view manager as the receiver, so the
                        // listener adjusts this manager's selection window.
                        val adjustSelectionWindow = viewManager::adjustSelectionWindow



                        // Walks from the top of the view tree, the root view's root, not from the
                        // manager's own root.
                        app.view.walk.D_2.u(viewManager.rootView.rootView, IndexedViewListener(18, adjustSelectionWindow))

                    }



                }

                Unit

            }



            // A vertical layout on the empty-state view's context, centred vertically. Its minimum
            // height comes from a dimension resource, so it does not collapse when empty.
            14 -> LinearLayout((arg as EmptyStateView).context).apply {

                orientation = LinearLayout.VERTICAL

                gravity = Gravity.CENTER_VERTICAL

                minimumHeight = context.resources.getDimensionPixelSize(2131166922)

            }



            16 -> (arg as Context).resources.getDimension(2131166034)



            17 -> (arg as CallLogPhotoLayout).findViewById<ImageView>(2131362809)



            18 -> (arg as ChildTransparentLayout).context.resources.getDimension(2131165997)



            // Returns the argument unchanged, including null.
            20 -> arg



            else -> {

                val model = arg as VelvoLiaUpdater

                // Index 0 holds slot 1's name and index 1 holds slot 2's.
                // Settings.Global.getString returns null for an unset key, so either entry may
                // stay null. Each value is logged as it is read.
                arrayOfNulls<String>(2).also {

                    it[0] = Settings.Global.getString((model.simManager as TelephonyDataSource).contentResolver, "select_name_1")

                    LogHelper.logValue("simSlot1Name: ", it[0], "TelephonyDataSource")

                    it[1] = Settings.Global.getString((model.simManager as TelephonyDataSource).contentResolver, "select_name_2")

                    LogHelper.logValue("simSlot2Name : ", it[1], "TelephonyDataSource")

                }



            }



        }
    }
}

// Cases 5 and 7: built only by app.service3.ServiceInitializer, which nothing constructs, and by
// app.config.GoogleDeviceContactsSyncDataSource, built only by the moved-aside ServiceSupplier kind 7.
internal class SwitchLambdaUnreachedOwnerKinds(val caseIndex: Int, val arg: Any?) {
    fun invoke(): Any? {
        return when (caseIndex) {
            5 -> {

                // Each pair holds two Base64 strings. Both are decoded as UTF-8 into an account's
                // two fields, and the count is logged. A string that is not valid Base64 makes the
                // decoder throw IllegalArgumentException.
                val array = (arg as ServiceInitializer).lazyService.value as Array<Pair<*, *>>

                array.map {

                    Pair(
                        String(Base64.getDecoder().decode(it.first as String), Charsets.UTF_8),

                        String(Base64.getDecoder().decode(it.second as String), Charsets.UTF_8)
                    )

                }.map { ScpmAccount(it.first, it.second) }.also { LogHelper.logValue("get default scpm accounts : ", it.size.toString(), "ScpmModel") }

            }

            7 -> {

                val context = (arg as GoogleDeviceContactsSyncDataSource).context

                val backgroundDispatcher = Api.ApiOptions.NO_OPTIONS

                val mainDispatcher = GoogleApi.Settings.DEFAULT_SETTINGS

                val api = s3.l_2.j

                // Constructs s3.l_2 from the data source's context, the s3.l_2.j value, the
                // no-options value and the default settings, in that order.
                s3.l_2(

                    context,

                    api,

                    backgroundDispatcher,

                    mainDispatcher

                )

            }

            else -> throw IllegalArgumentException("no case $caseIndex")
        }
    }
}
