/*
 * Answers one content-provider call, "isSupported", which reports whether a given package owns any
 * of the allowed phone accounts. All other provider operations return null or zero. call first
 * rejects any other method name, then requires a non-null "package" string in extras. It then
 * reads the allowed accounts through the phone account model that OC yields from the lazily
 * created settings value. It returns a Bundle whose "result" boolean holds the match.
 */
package com.samsung.android.dialtacts.model.internal.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.Logger2
import app.zenrero.ContactDatabase
import app.util.InstanceProvider
import contacts.source.PhoneAccountModel
import app.phone.AppServices

class ZenreRoSettingProvider : ContentProvider() {
    /**
     * The value is created on first access in call, not in onCreate.
     */
    @JvmField
    val settingsLazy = lazy(InstanceProvider.instance)
    override fun onCreate(): Boolean {
        Logger2.d(TAG, "onCreate")
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != IS_SUPPORTED_METHOD_NAME) {
            Logger2.e(TAG, "unKnown method : $method")
            return null
        }
        // Null extras and a missing or null "package" entry both return here, so the lookup below
        // finds a string.
        if (extras?.getString(KEY_PACKAGE_NAME) == null) {
            Logger2.e(TAG, "key 'package' is undefined or has null value: $method")
            return null
        }

        val packageName = extras.getString(KEY_PACKAGE_NAME)!!
        // OC ignores its receiver, but both casts still run, so a value of another type throws
        // ClassCastException.
        val accountList =
            ((settingsLazy.value as ContactDatabase).OC as PhoneAccountModel).getAllowedPhoneAccountInfo()

        // An empty list gives false. With accounts for packages "a" and "b", package "b" gives
        // true and "c" gives false.
        val isSupported =
            accountList.isNotEmpty() && accountList.any { it.packageName == packageName }

        // The caller reads the boolean under "result". The log line runs inside apply before the
        // Bundle is returned.
        return Bundle().apply {
            putBoolean(RESULT_KEY, isSupported)
            Logger2.i(TAG, "result : $isSupported with package : $packageName")
        }
    }

    /**
     * The provider serves no rows: query and getType return null, insert returns null, and delete
     * and update report zero rows.
     */
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    /**
     * These three strings form the call contract: the method name, the extras key and the result
     * key.
     */
    companion object {
        private val TAG = ZenreRoSettingProvider::class.java.simpleName
        private const val IS_SUPPORTED_METHOD_NAME = "isSupported"
        private const val KEY_PACKAGE_NAME = "package"
        private const val RESULT_KEY = "result"
    }
}

/**
 * The phone account model behind the ZenreRo model (its account provider, private to
 * app.zenrero.ZenreRoModel): the app's shared PhoneAccountModel, built the same way (telecom
 * source and the SEM phone accounts) as the one ServiceFactory kind 6 hands the model.
 */
private val ContactDatabase.OC: Any
    get() = AppServices.shared.getPhoneAccountModel()
