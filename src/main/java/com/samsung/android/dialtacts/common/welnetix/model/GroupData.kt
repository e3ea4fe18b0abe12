/*
 * Pairs a group name, which may be null, with its member contacts.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class GroupData(var groupName: String?, var contactInfos: List<ContactData>)
