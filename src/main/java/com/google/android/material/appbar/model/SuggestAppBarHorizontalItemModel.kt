/*
 * Item model for horizontal suggest app bar views. It forwards its arguments to
 * SuggestAppBarItemModel, fixing the fourth and fifth superclass arguments to null and 0. Its
 * Builder holds mutable settings, each with a default.
 */
package com.google.android.material.appbar.model

import android.content.Context
import android.view.View
import com.google.android.material.appbar.model.view.SuggestAppBarHorizontalItemView
import kotlin.reflect.KClass

open class SuggestAppBarHorizontalItemModel<T : SuggestAppBarHorizontalItemView> (
    kclazz: KClass<*>,
    context: Context,
    title: String?,
    titleMaxLine: Int = 0,
    contentView: View? = null,
    closeClickListener: AppBarModel.OnClickListener? = null,
    buttonListModel: ButtonListModel
) : SuggestAppBarItemModel<T>(kclazz, context, title, titleMaxLine, null, 0, contentView, closeClickListener, buttonListModel) {

    class Builder(private val context: Context) {
        var title: String? = null
        var titleMaxLine: Int = 0
        var contentView: View? = null
        var viewModel: AppBarModel.OnClickListener? = null
        var buttonStyle: ButtonStyle? = null
        /**
         * Defaults to an empty list, which ButtonListModel accepts.
         */
        var buttonModels: List<ButtonModel> = emptyList()
    }
}
