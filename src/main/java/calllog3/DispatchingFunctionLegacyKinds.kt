package calllog3

import android.app.Activity
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.background.CallBackgroundMigrator
import app.calllog4.CallLogGroup
import com.samsung.android.dialtacts.model.data.BaseContact
import app.Logger2
import dialpad3.DialpadButtonPresenter
import app.dialpad5.DialpadFragment
import logging.LogUtils as HelperUtils
import kotlin.jvm.internal.FunctionReferenceImpl
import app.calendar.PermissionsUtil as PermissionUtil
import app.dialer.data.BackupPreferenceModel as PreferenceHelper

// DispatchingFunction's kinds 4 and 6: constructed by nothing here; out of the build.
internal class DispatchingFunctionLegacyKinds(val receiver: Any?, val kind: Int) {
    fun invoke(p1: Any?): Any? {
        when (kind) {
            4 -> {
                val number = p1 as String
                val p = receiver as DialpadButtonPresenter
                val injectData = p.injectData
                // A null or empty number shows a toast instead of filling the dialpad.
                if (TextUtils.isEmpty(number)) {
                    val toastHelper = (injectData.view as DialpadFragment).toastHelper
                    // The toast is created once and reused on later empty inputs, so repeated taps
                    // don't stack new toasts.
                    if (toastHelper.toast == null) {
                        // 0 is Toast.LENGTH_SHORT.
                        toastHelper.toast = Toast.makeText(toastHelper.context, 2131952222, 0)
                    }
                    toastHelper.toast.show()
                } else {
                    (injectData.view as DialpadFragment).setDialString(number)
                }
                return Unit
            }
            6 -> {
                val cursor = p1 as Cursor
                val contact = BaseContact()
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
                // The display name is read by position, so the projection must put it at index 1.
                // BaseContact keeps the photo id in rawContactId and the photo URI in
                // displayNameAlt, as the profile row mappers fill them.
                contact.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                contact.displayName = cursor.getString(1)
                contact.rawContactId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                contact.displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
                contact.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                // Only a stored value of exactly 1 counts as true.
                contact.isSuperPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) == 1
                contact.mDefaultEmergency = cursor.getInt(cursor.getColumnIndexOrThrow("default_emergency"))
                return contact
            }
        }
        return null
    }
}
