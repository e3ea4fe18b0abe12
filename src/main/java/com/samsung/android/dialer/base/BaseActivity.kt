package com.samsung.android.dialer.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the call log, dialpad and log detail screens: each names itself by [tag] (its log
 * tag) and by [getScreenName] for the screen log (the tag unless the screen gives another name).
 */
abstract class BaseActivity : AppCompatActivity() {

    open val tag: String
        get() = javaClass.simpleName

    protected open fun getScreenName(): String = tag
}
