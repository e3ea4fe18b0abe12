/*
 * Model for a view pager app bar that keeps a list of child app bar models, empty by default; init
 * returns the created view unchanged.
 */
package com.google.android.material.appbar.model

import android.content.Context
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import kotlin.reflect.KClass
import com.google.android.material.appbar.model.view.AppBarView

open class ViewPagerAppBarModel<T : ViewPagerAppBarView> internal constructor(
    kclazz: KClass<*>,
    context: Context,
    private val appBarModels: List<AppBarModel<out AppBarView>> = emptyList()
) : AppBarModel<T>(kclazz, context) {

    override fun init(moduleView: T): T = moduleView

    class Builder(context: Context) {
    }
}
