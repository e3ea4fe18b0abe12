/*
 * Checks, requests and explains runtime permissions for an activity. requestPermissions splits the
 * permissions not yet granted into those the system can still prompt for and those the user has
 * fixed as denied. It asks for the first group through an ActivityResultLauncher or
 * ActivityCompat, and only when none of them remain does it build a guide dialog listing the fixed
 * ones. openAppPermissionSettings opens the app's details screen in settings, deferring it until
 * unlock when isDesktopMode is true. hasPermission, hasAllPermissions and
 * isPermissionRevokedByUserFixed are the checks these flows rely on.
 */
package app.ui2

import android.app.Activity
import android.app.ActivityOptions
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.text.Html
import android.text.Spanned
import android.util.ArrayMap
import android.view.Display
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.samsung.android.dialer.R
import app.regex.StringUtils
import app.Logger2
import app.common.FloatingFeatureUtil
import app.SaLogger
import app.calllog.MappedFunction
import app.callhistory.ClickDispatcher
import app.dialer.dialog.TaskDispatcher
import app.dispatch.ContactMapper
import app.factory3.CommonUtils
import java.util.stream.Collectors
import com.samsung.android.sem.semIsPermissionRevokedByUserFixed
import com.samsung.android.sem.semSetPendingIntentAfterUnlock
import com.samsung.android.sem.semSetPopOverOptions

object PermissionUtils {
    @JvmField
    val MEDIA_PERMISSIONS = arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")

    @JvmField
    val PERMISSION_GROUP_MAP = ArrayMap<String, String>()

    init {
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_SMS", "android.permission-group.SMS")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_IMAGES", "android.permission-group.READ_MEDIA_VISUAL")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_VIDEO", "android.permission-group.READ_MEDIA_VISUAL")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission-group.READ_MEDIA_VISUAL")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_AUDIO", "android.permission-group.READ_MEDIA_AURAL")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.POST_NOTIFICATIONS", "android.permission-group.NOTIFICATIONS")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_CALL_LOG", "android.permission-group.CALL_LOG")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.WRITE_CALL_LOG", "android.permission-group.CALL_LOG")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.CALL_PHONE", "android.permission-group.PHONE")
        PermissionUtils.PERMISSION_GROUP_MAP.put("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE")
        PermissionUtils.PERMISSION_GROUP_MAP.put("android.permission.CAMERA", "android.permission-group.CAMERA")
    }

    @JvmStatic
    fun hasAllPermissions(context: Context?, strArr: Array<String>): Boolean {
        // Stops at the first missing permission; an empty array returns true.
        for (str2 in strArr) {
            if (!hasPermission(context, str2)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun hasPermission(context: Context?, str: String): Boolean {
        // A null context counts as not granted rather than throwing, so hasAllPermissions also
        // returns false for it.
        if (context == null) {
            Logger2.debug("PermissionsUtil", "context is null")
            return false
        }
        val sb = StringUtils.builderOf(str, " : ")
        sb.append(context.checkSelfPermission(str))
        Logger2.debug("PermissionsUtil", sb.toString())
        // checkSelfPermission runs twice, once for the log line and once here; 0 is
        // PERMISSION_GRANTED, so only a granted permission returns true.
        return context.checkSelfPermission(str) == 0
    }

    @JvmStatic
    fun isDesktopMode(activity: Activity?): Boolean {
        if (activity != null) {
            val display: Display? = activity.getDisplay()
            // When the display flag bit tested here is set, the result is false whatever the
            // display id is.
            if (display != null && (display.getFlags() and 131072) != 0) {
                return false
            }
        } else {
            Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null activity")
        }
        // Otherwise the result is true only if the activity sits on a non-default display (id
        // other than 0) and FloatingFeatureUtil reports large cover screen support.
        return activity!!.getDisplay()!!.getDisplayId() != 0 && FloatingFeatureUtil.isSupportLargeCoverScreen()
    }

    @JvmStatic
    fun isPermissionRevokedByUserFixed(context: Context, str: String, str2: String): Boolean {
        try {
            return context.getPackageManager().semIsPermissionRevokedByUserFixed(str, str2)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            Logger2.debug("PermissionsUtil", "No virtual method isPermissionRevokedByUserFixed in framework")
            return false
        }
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permissionResultCallback: androidx.activity.result.ActivityResultLauncher<Array<String>>?, strArr: Array<String>, i: Int, i2: Int, str: String?, z: Boolean, z2: Boolean): androidx.appcompat.app.AlertDialog? {
        Trace.beginSection("requestPermissions")
        Logger2.debug("PermissionsUtil", "requestPermissions")
        try {
            // Holds the permissions the system can still prompt for. Granted permissions
            // (checkSelfPermission == 0) go into neither list, so a fully granted array returns
            // null with no request.
            val listArrayList = ArrayList<String>()
            // Permissions the user denied permanently; these need the settings guide.
            val arrayList = ArrayList<String>()
            for (str3 in strArr) {
                if (activity.checkSelfPermission(str3) != 0) {
                    if (isPermissionRevokedByUserFixed(activity.getApplicationContext(), str3, activity.getPackageName())) {
                        arrayList.add(str3)
                    } else {
                        listArrayList.add(str3)
                    }
                }
            }
            // ContactMapper(5) groups the requestable list, and MappedFunction(3, map) flat-maps
            // each fixed-denied permission against that grouping, handing every result to
            // TemplateListConsumer built on listArrayList. This runs before the emptiness checks
            // below, so whatever listArrayList holds afterwards decides between the system request
            // and the guide.
            val map = listArrayList.stream().collect(Collectors.groupingBy(ContactMapper(5)))
            arrayList.stream().flatMap(MappedFunction(3, map) as java.util.function.Function<in String, out java.util.stream.Stream<out Any?>>).forEach(TemplateListConsumer(listArrayList, 0))
            // The system request takes priority: a mix of requestable and fixed permissions
            // prompts only for the requestable ones and returns null, and the guide appears only
            // when nothing is requestable.
            if (!listArrayList.isEmpty()) {
                val strArr2 = listArrayList.toTypedArray()
                if (permissionResultCallback != null) {
                    // A supplied launcher is used first; ActivityCompat with request code i is the
                    // fallback and reports to the activity's onRequestPermissionsResult.
                    permissionResultCallback.launch(strArr2)
                } else {
                    ActivityCompat.requestPermissions(activity, strArr2, i)
                }
            } else if (!arrayList.isEmpty()) {
                // i2 picks the app-wide or the function-specific message, str is the name shown in
                // bold, z goes to the dialog's key, cancel and negative-button handlers, and z2
                // decides whether the dialog is shown.
                return showPermissionGuidePopup(activity, i2, str, arrayList, z, z2)
            }
            return null
        } finally {
            // The trace section is closed on every exit, including the guide return and any
            // exception.
            Trace.endSection()
        }
    }

    @JvmStatic
    fun requestPermissionsOrShowGuide(activity: Activity, strArr: Array<String>, permissionResultCallback: androidx.activity.result.ActivityResultLauncher<Array<String>>?, i: Int, str: String?, z: Boolean) {
        // Uses the fixed request code 198 and z2 = true, so the guide is always shown when only
        // fixed-denied permissions remain; i becomes the message selector.
        requestPermissions(activity, permissionResultCallback, strArr, 198, i, str, z, true)
    }

    @JvmStatic
    fun logPermissionRequest(str: String) {
        // The screen log is sent only when the context from Logger2 belongs to the package named
        // here.
        if ("com.samsung.android.dialer" == Logger2.getContext().getPackageName()) {
            SaLogger.sendScreenLog("321", str)
        }
    }

    @JvmStatic
    fun showPermissionGuidePopup(activity: Activity, i: Int, str: String?, arrayList: ArrayList<String>, z: Boolean, z2: Boolean): androidx.appcompat.app.AlertDialog {
        val listViewAdapter = PermissionListAdapter(activity, arrayList)
        val view = LayoutInflater.from(activity).inflate(R.layout.permission_list_body, null) as LinearLayout
        val textView = TextView(activity)
        val listView = view.findViewById<ListView>(R.id.permission_list)!!
        // A null str becomes the text "null" here, because toString() is called on the nullable
        // value.
        val strConcatThree = CommonUtils.concatThree("<b>", str.toString(), "</b>")
        // i == 0 selects the app-level message and any other value the function-level one; flag 0
        // is FROM_HTML_MODE_LEGACY, which turns the <b> tags into bold spans.
        val spannedFromHtml: Spanned = Html.fromHtml(if (i == 0) activity.getString(R.string.permission_popup_app, strConcatThree) else activity.getString(R.string.permission_popup_function, strConcatThree), 0)
        textView.setTextAppearance(R.style.textAppearancePermissionDialogBody)
        textView.setText(spannedFromHtml)
        // The message is added as a list header, so it scrolls together with the permission rows
        // from PermissionListAdapter.
        listView.addHeaderView(textView)
        listView.setAdapter(listViewAdapter)
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        val alertParams = builder
        alertParams.setView(view)
        // Both buttons are declared with null listeners; their handlers are attached after show(),
        // because getButton returns null before the dialog is shown, and a listener set directly
        // on the button stops the dialog from dismissing itself on click.
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.settings_in_permission, null)
        alertParams.setOnKeyListener(DialogKeyListener(activity, z))
        alertParams.setOnCancelListener(DialogCancelListener(activity, z))
        val alertDialogCreate = builder.create()
        alertDialogCreate.setCanceledOnTouchOutside(false)
        // When z2 is false the dialog is built but neither shown nor given button handlers; the
        // caller receives it unwired.
        if (z2) {
            alertDialogCreate.show()
            // -2 is BUTTON_NEGATIVE (cancel) and -1 is BUTTON_POSITIVE (settings); cancel gets
            // default focus.
            alertDialogCreate.getButton(-2).setFocusedByDefault(true)
            alertDialogCreate.getButton(-2).setOnClickListener(ClickAction(activity, alertDialogCreate, z))
            alertDialogCreate.getButton(-1).setOnClickListener(ClickDispatcher(4, activity, alertDialogCreate))
            return alertDialogCreate
        }
        Logger2.info("PermissionsUtil", "Not show the permission guide popup")
        return alertDialogCreate
    }

    @JvmStatic
    fun openAppPermissionSettings(activity: Activity, z: Boolean, activityLauncher: androidx.activity.result.ActivityResultLauncher<Intent>?, runnable: TaskDispatcher?): Boolean {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.setData(Uri.parse("package:" + activity.getPackageName()))
        // With z true no flags are set. Otherwise the desktop-mode case gets only CLEAR_TOP and
        // the normal case gets NEW_TASK | CLEAR_TOP. isDesktopMode is evaluated again in the try
        // below.
        intent.setFlags(if (z) 0 else if (isDesktopMode(activity)) Intent.FLAG_ACTIVITY_CLEAR_TOP else Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bundle = Bundle()
        // These extras point the details screen at its permission_settings entry.
        bundle.putString(":settings:fragment_args_key", "permission_settings")
        intent.putExtra(":settings:show_fragment_args", bundle)
        try {
            if (isDesktopMode(activity)) {
                // The optional runnable runs before the deferred launch is registered.
                runnable?.run()
                Logger2.debug("PermissionsUtil", "startPermissionSettingActivity isB5Cover = true")
                // Open the settings only after the device is unlocked.
                val activity2 = PendingIntent.getActivity(Logger2.getContext(), 199, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                val keyguardManager = Logger2.getContext().getSystemService("keyguard") as KeyguardManager
                val intent2 = Intent()
                intent2.putExtra("showCoverToast", true)
                intent2.putExtra("ignoreKeyguardState", true)
                keyguardManager.semSetPendingIntentAfterUnlock(activity2, intent2)
                // The calling activity is finished only when z is false; with z true it stays
                // open.
                if (!z) {
                    activity.finish()
                }
            } else {
                val activityOptionsMakeBasic = ActivityOptions.makeBasic().semSetPopOverOptions(null, null, null, null)
                if (activityLauncher != null) {
                    // StartActivityForResult reads launch options from this extra, so the pop-over
                    // options reach the launch just as the bundle does on the
                    // startActivityForResult path.
                    intent.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", activityOptionsMakeBasic.toBundle())
                    activityLauncher.launch(intent)
                } else {
                    activity.startActivityForResult(intent, 199, activityOptionsMakeBasic.toBundle())
                }
            }
            // true only means the launch or the deferral after unlock was issued, not that any
            // permission changed.
            return true
        } catch (e: ActivityNotFoundException) {
            // Reached when no activity resolves the details intent; the caller gets false.
            Logger2.error("PermissionsUtil", "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS")
            return false
        }
    }
}
