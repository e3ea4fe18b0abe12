package tag

import action.helper.ActionTextUtils
import app.action.ActionData

object TagUtils {
    /**
     * Text offered in the add-tag dialog for a number that has no tag yet, in this order: a
     * non-empty aiAnswerCaller, then the caller name (when it is not just the number), then, in
     * North America only, the CNAP name and then the asserted display name. Otherwise null.
     */
    @JvmStatic
    fun getTagPrefill(actionData: ActionData): String? {
        val aiAnswerCaller = actionData.aiAnswerCaller
        if (aiAnswerCaller != null && aiAnswerCaller.isNotEmpty()) {
            return aiAnswerCaller
        }
        val name = ActionTextUtils.getNameFromActionData(actionData)
        if (name != null) {
            return name
        }
        if (ActionTextUtils.isNorthAmerica()) {
            val cnapName = actionData.cnapName
            if (cnapName != null && cnapName.isNotEmpty()) {
                return cnapName
            }
            val asserted = actionData.assertedDisplayName
            if (asserted != null && asserted.isNotEmpty()) {
                return asserted
            }
        }
        return null
    }
}
