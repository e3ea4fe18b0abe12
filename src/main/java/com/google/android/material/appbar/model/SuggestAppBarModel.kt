/*
 * Holds the title, subtitle, image, close listener and buttons of a suggest app bar. When create
 * builds the view, init pushes each of them into that view.
 */
package com.google.android.material.appbar.model

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.material.appbar.model.view.SuggestAppBarView
import kotlin.reflect.KClass

open class SuggestAppBarModel<T : SuggestAppBarView> internal constructor(
    kclazz: KClass<*>,
    context: Context,
    val title: String?,
    val titleMaxLine: Int = 0,
    val subTitle: String? = null,
    val subTitleMaxLine: Int = 0,
    val imageDrawable: Drawable? = null,
    val closeClickListener: AppBarModel.OnClickListener? = null,
    val buttonListModel: ButtonListModel
) : AppBarModel<T>(kclazz, context) {

    /**
     * setModel runs first, so the view holds this model before the content setters run.
     * updateResource runs last, after the title, subtitle, image, close listener and buttons are
     * set. Both max-line values default to 0.
     */
    override fun init(moduleView: T): T {
        return moduleView.apply {
            setModel(this@SuggestAppBarModel)
            setTitle(title, titleMaxLine)
            setSubTitle(subTitle, subTitleMaxLine)
            setImage(imageDrawable)
            setCloseClickListener(closeClickListener)
            setButtonModules(buttonListModel)
            updateResource(context)
        }
    }

    class Builder(context: Context) {

    }
}
