/*
 * Collects GroupData results in a reassignable list that starts empty, never null.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class FindGroupOutputData{
    var groupDataList = ArrayList<GroupData>()
}
