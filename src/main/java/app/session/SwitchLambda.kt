package app.session

import Ai.C_2
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.T
import androidx.lifecycle.f0_2
import app.dialer.main.AppBarOffsetListener
import ui.AppBarController
import app.calllog.picker.CallLogPickerViewManager
import app.dialpad3.FenmeVanPresenter
import app.rcs.RcsCapabilityDataSource
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogPhotoLayout
import com.samsung.android.dialer.calllog.view.widget.ChildTransparentLayout
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver
import com.samsung.android.dialtacts.model.data.ScpmAccount
import app.config.GoogleDeviceContactsSyncDataSource
import app.device2.DeviceCapabilityModel
import app.search.result.EmptyStateView
import emptystate.StateLayout
import calllog.ui.ServiceHelper
import app.ims.ImsUiManager
import app.calendar.InputMethodUtils
import java.util.Base64
import kotlin.jvm.internal.Lambda
import listener.IndexedViewListener
import logging.LogHelper
import app.tags.MenuItemHandler
import contact.action.PhoneNumberViewItemFactory
import cmc.message.CmcMessageRcsModel
import app.service3.ServiceInitializer
import app.phone.AppServices
import sim.resource.VelvoLiaUpdater
import sysprops.SystemPropertyReader
import dialer.TelephonyDataSource

/**
 * Each caseIndex selects one branch, and arg is cast to the type that branch expects, so a
 * mismatched arg throws ClassCastException.
 */
class SwitchLambda(
    val caseIndex: Int,
    val arg: Any?
) : Lambda<Any>(0), Function0<Any?> {

    override operator fun invoke(): Any? {

        return when (caseIndex) {



            0 -> C_2.c()



            1 -> T.g(arg as f0_2)



            2 -> (arg as BorderlessRoundedCornerView).resources.getDimensionPixelSize(2131165674)



            3 -> {

                val model = arg as CmcMessageRcsModel

                (model.rcsCapabilityHolder as RcsCapabilityDataSource).isSecondNumberActive()



            }



            4 -> {

                val service = arg as ImsUiManager

                service.imsManagerDependency.getDeviceCapabilityModel() as DeviceCapabilityModel

                // The branch returns the sales code read from system properties.
                SystemPropertyReader.getSalesCode()



            }



            5 -> {

                // Both halves of each pair are Base64 text decoded as UTF-8 into an ScpmAccount.
                // Invalid Base64 makes decode throw IllegalArgumentException.
                val array = (arg as ServiceInitializer).lazyService.value as Array<Pair<*, *>>

                array.map {

                    Pair(
                        String(Base64.getDecoder().decode(it.first as String), Charsets.UTF_8),

                        String(Base64.getDecoder().decode(it.second as String), Charsets.UTF_8)
                    )

                }.map { ScpmAccount(it.first, it.second) }.also { LogHelper.logValue("get default scpm accounts : ", it.size.toString(), "ScpmModel") }



            }



            // The cast is the whole effect: arg comes back unchanged or the cast throws.
            6 -> arg as androidx.fragment.app.t



            7 -> {

                val context = (arg as GoogleDeviceContactsSyncDataSource).context

                val backgroundDispatcher = c3.b_2.a

                val mainDispatcher = c3.e_2.c

                val api = s3.l_2.j

                // The background dispatcher is passed before the main one.
                s3.l_2(

                    context,

                    api,

                    backgroundDispatcher,

                    mainDispatcher

                )



            }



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



                // The result is true only for these three codes, and the comparison is
                // case-sensitive.
                salesCode == "ATT" || salesCode == "APP" || salesCode == "LLA"



            }



            11 -> (arg as PhoneNumberViewItemFactory).context.resources



            12 -> {

                val helper = arg as ServiceHelper

                MenuItemHandler(7, helper)

            }



            13 -> {

                // The branch returns Unit. The view tree is walked to adjust the selection window
                // only while the input method is hidden.
                InputMethodUtils.isInputMethodShown().also { isInputMethodShown ->

                    if (!isInputMethodShown) {

                        val viewManager = arg as CallLogPickerViewManager

                        val adjustSelectionWindow = viewManager::adjustSelectionWindow



                        app.view.walk.D_2.u(viewManager.rootView.rootView, IndexedViewListener(18, adjustSelectionWindow))

                    }



                }

                Unit

            }



            14 -> LinearLayout((arg as EmptyStateView).context).apply {

                orientation = LinearLayout.VERTICAL

                gravity = Gravity.CENTER_VERTICAL

                minimumHeight = context.resources.getDimensionPixelSize(2131166922)

            }



            15 -> (arg as StateLayout).resources.getDimensionPixelSize(2131167001)



            16 -> (arg as Context).resources.getDimension(2131166034)



            17 -> (arg as CallLogPhotoLayout).findViewById<ImageView>(2131362809)



            18 -> (arg as ChildTransparentLayout).context.resources.getDimension(2131165997)



            19 -> {

                (arg as String).hashCode().let {

                    // Equal hashes can come from different strings, so a match does not prove the
                    // strings are the same.
                    it != CmCMessageRcsSettingBroadcastReceiver.sequenceNumber

                }.also {

                    LogHelper.logFlag("is different intent : ", "CmCMessageRcsSettingBroadcastReceiver", it)

                }

            }



            // Returns arg unchanged.
            20 -> arg



            else -> {

                // Every index outside 0..20 lands here. Each slot name is null when its global
                // setting is absent.
                val model = arg as VelvoLiaUpdater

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
