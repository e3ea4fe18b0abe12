package com.google.android.material.appbar.model

/**
 * Every field may be null and defaults to null; JvmOverloads gives Java callers the shorter
 * constructors.
 */
open class ButtonModel @JvmOverloads constructor(
    val text: String? = null,
    val clickListener: AppBarModel.OnClickListener? = null,
    val contentDescription: String? = null
) {
    /**
     * Button entry shown as a custom button. A [ButtonListModel] holds either only
     * [CustomButton] entries or only regular ones.
     */
    open class CustomButton @JvmOverloads constructor(
        text: String? = null,
        clickListener: AppBarModel.OnClickListener? = null,
        contentDescription: String? = null
    ) : ButtonModel(text, clickListener, contentDescription)
}
