/*
 * Open base class; both trailing parts default to freshly constructed instances.
 */
package app.card

open class ContentsData constructor(
        val title: String?,
        val size: Long,
        val contentsInfo: CallLogSection = CallLogSection(),
        val primaryIconInfo: ActionItem = ActionItem())
