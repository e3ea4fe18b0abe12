package com.samsung.android.dialtacts.common.welnetix.model

/**
 * Both lists start empty, and llmCapsuleId is fixed and cannot be reassigned.
 */
class AppContextCallLogOutputData {

    var concepts: ArrayList<AppContextContactData>

    // This field is for LLM.
    var llmContext: ArrayList<AppContextCallLogDataLlm>

    // To define which capsule generated this llmContext.
    val llmCapsuleId: String = "samsung.phoneApp"

    init {
        concepts = ArrayList()
        llmContext = ArrayList()
    }
}
