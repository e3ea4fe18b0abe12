/*
 * Wraps a group's info with display fields; data-class equality and hashing use only groupInfo.
 */
package app.contacts.grouplist

import com.samsung.android.dialtacts.model.data.BaseGroupInfo

data class GroupListItem(val groupInfo: BaseGroupInfo) {
   lateinit var title: String
   var subtitle: String? = null // may be null
   var viewType: Int = 2
   var rank: Int = 0
}
