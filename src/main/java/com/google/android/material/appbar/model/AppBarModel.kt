/*
 * Builds an AppBarView of a given class by reflection, then passes it through init, which
 * subclasses override to configure the new view.
 */
package com.google.android.material.appbar.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.reflect.KClass
import com.google.android.material.appbar.model.view.AppBarView

open class AppBarModel<T : AppBarView> internal constructor(
    private val kclazz: KClass<*>,
    private val context: Context
) {

    /**
     * The class needs a (Context, AttributeSet) constructor, which is opened even if not public
     * and called with a null AttributeSet; the cast to T is unchecked.
     */
    public open fun create(): T {
        return init(
            kclazz.java
                .getDeclaredConstructor(Context::class.java, AttributeSet::class.java)
                .apply { isAccessible = true }
                .newInstance(context, null) as T
        )
    }

    open fun init(moduleView: T): T {
        return moduleView
    }

    fun interface OnClickListener {
        fun onClick(view: View, model: SuggestAppBarModel<*>)
    }
}
