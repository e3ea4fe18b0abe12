package com.google.android.material.appbar.model.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonListModel
import com.google.android.material.appbar.model.SuggestAppBarModel

/**
 * Stand-in for the vendor Material fork's SuggestAppBarView (not served): a suggestion card in
 * the app bar with a title, a subtitle, an image, a close button and a row of buttons, filled by
 * SuggestAppBarModel.init. Each listener is called with the clicked view and the model.
 */
open class SuggestAppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarView(context, attrs) {
    var model: SuggestAppBarModel<*>? = null
        private set

    protected val titleView = TextView(context)
    protected val subTitleView = TextView(context)
    protected val imageView = ImageView(context)
    protected val closeButton = ImageButton(context)
    protected val buttonContainer = LinearLayout(context)

    init {
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.visibility = View.GONE
        imageView.visibility = View.GONE
        subTitleView.visibility = View.GONE
        buttonContainer.orientation = HORIZONTAL
        addView(closeButton)
        addView(imageView)
        addView(titleView)
        addView(subTitleView)
        addView(buttonContainer)
    }

    fun setModel(model: SuggestAppBarModel<*>) {
        this.model = model
    }

    /** A maxLine of 0 or less leaves the line count open. */
    fun setTitle(title: String?, maxLine: Int) {
        titleView.text = title
        if (maxLine > 0) titleView.maxLines = maxLine
    }

    fun setSubTitle(subTitle: String?, maxLine: Int) {
        subTitleView.text = subTitle
        subTitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (maxLine > 0) subTitleView.maxLines = maxLine
    }

    fun setImage(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
        imageView.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    /** The close button shows only while a listener is set. */
    fun setCloseClickListener(listener: AppBarModel.OnClickListener?) {
        if (listener == null) {
            closeButton.setOnClickListener(null)
            closeButton.visibility = View.GONE
        } else {
            closeButton.setOnClickListener { v -> model?.let { listener.onClick(v, it) } }
            closeButton.visibility = View.VISIBLE
        }
    }

    /** One button per ButtonModel, in order, styled by the list's default style. */
    fun setButtonModules(buttonListModel: ButtonListModel) {
        buttonContainer.removeAllViews()
        for (buttonModel in buttonListModel.buttonModels) {
            val button = Button(context, null, 0, buttonListModel.buttonStyle.defaultStyleRes)
            button.text = buttonModel.text
            button.contentDescription = buttonModel.contentDescription ?: buttonModel.text
            val listener = buttonModel.clickListener
            if (listener != null) {
                button.setOnClickListener { v -> model?.let { listener.onClick(v, it) } }
            }
            buttonContainer.addView(button)
        }
    }

    /** Places a custom content view (a face strip, say) above the buttons; null removes it. */
    fun setContentView(contentView: View?) {
        contentViewHolder?.let { removeView(it) }
        contentViewHolder = contentView
        if (contentView != null) {
            (contentView.parent as? android.view.ViewGroup)?.removeView(contentView)
            addView(contentView, indexOfChild(buttonContainer))
        }
    }

    private var contentViewHolder: View? = null

    companion object {
        /** The close button's click: the listener gets the clicked view and the card's model (none before setModel). */
        @JvmStatic
        fun a(listener: AppBarModel.OnClickListener, view: SuggestAppBarView, v: View) {
            view.model?.let { listener.onClick(v, it) }
        }

        /** A module button's click: the button's listener, if it has one, gets the clicked view and the card's model. */
        @JvmStatic
        fun b(button: com.google.android.material.appbar.model.ButtonModel, view: SuggestAppBarView, v: View) {
            val listener = button.clickListener ?: return
            view.model?.let { listener.onClick(v, it) }
        }
    }
}
