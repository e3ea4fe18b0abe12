/*
 * Groups button models under one style and, at construction, rejects any list that mixes
 * CustomButton entries with regular ones.
 */
package com.google.android.material.appbar.model

class ButtonListModel(
    val buttonStyle: ButtonStyle,
    val buttonModels: List<ButtonModel>
) {
    init {
        val hasCustom = buttonModels.any { it is ButtonModel.CustomButton }
        val hasRegular = buttonModels.any { it !is ButtonModel.CustomButton }
        // An empty list passes because neither flag is set; a mixed list throws
        // IllegalArgumentException.
        require(!(hasCustom && hasRegular)) {
            "ButtonListModel does not support mixing ButtonModel.CustomButton with regular " +
                    "ButtonModel entries in the same card — use all CustomButton or all regular Button."
        }
    }
}
