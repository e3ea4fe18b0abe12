/*
 * Holds a fixed llmCapsuleId plus two mutable lists, llmContext and concepts, of contact items.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class AppContextOutputData {
    val llmCapsuleId: String = "samsung.contactApp"

    var llmContext: ArrayList<AppContextContactDataLlm> = arrayListOf()

    var concepts: ArrayList<AppContextContactData> = arrayListOf()
}
