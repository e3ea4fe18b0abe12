/*
 * Collects ContactData results in a reassignable list that starts empty, never null.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class FindContactOutputData {
    var contactDataList = ArrayList<ContactData>()
}
