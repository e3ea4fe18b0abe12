package com.google.android.material.appbar.model

import android.content.Context
import android.view.View
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import com.google.android.material.appbar.model.view.SuggestAppBarView
import kotlin.reflect.KClass

/**
 * A suggestion card that may carry a custom content view between its title and its buttons.
 * Builder.build makes a plain SuggestAppBarItemView card.
 */
open class SuggestAppBarItemModel<T : SuggestAppBarView>(
    kclazz: KClass<*>,
    context: Context,
    title: String?,
    titleMaxLine: Int = 0,
    subTitle: String? = null,
    subTitleMaxLine: Int = 0,
    val contentView: View? = null,
    closeClickListener: AppBarModel.OnClickListener? = null,
    buttonListModel: ButtonListModel
) : SuggestAppBarModel<T>(kclazz, context, title, titleMaxLine, subTitle, subTitleMaxLine, null, closeClickListener, buttonListModel) {

    /** The content view goes in after the base model has filled the card. */
    override fun init(moduleView: T): T {
        return super.init(moduleView).apply { setContentView(contentView) }
    }

    /**
     * Collects the card's parts; a missing button style falls back to the collapsing toolbar's
     * light and default button styles.
     */
    class Builder(private val context: Context) {
        var title: String? = null
        var titleMaxLine: Int = 0
        var subTitle: String? = null
        var contentView: View? = null
        var closeClickListener: AppBarModel.OnClickListener? = null
        var buttonModels: List<ButtonModel> = emptyList()
        var buttonStyle: ButtonStyle? = null

        fun build(): SuggestAppBarItemModel<SuggestAppBarItemView> {
            val style = buttonStyle ?: ButtonStyle(
                com.samsung.android.dialer.R.style.Basic_CollapsingToolbar_Button_Light,
                com.samsung.android.dialer.R.style.Basic_CollapsingToolbar_Button
            )
            return SuggestAppBarItemModel(
                SuggestAppBarItemView::class, context, title, titleMaxLine, subTitle, 0,
                contentView, closeClickListener, ButtonListModel(style, buttonModels)
            )
        }
    }
}
