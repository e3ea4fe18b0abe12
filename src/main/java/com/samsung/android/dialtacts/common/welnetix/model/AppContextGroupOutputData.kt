/*
 * Holds a fixed llmCapsuleId plus two mutable lists, llmContext and concepts, of group items.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class AppContextGroupOutputData {
    val llmCapsuleId: String = "samsung.contactApp"

    var llmContext: ArrayList<AppContextGroupDataLlm> = arrayListOf()

    var concepts: ArrayList<AppContextGroupData> = arrayListOf()
}
