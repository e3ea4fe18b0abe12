/*
 * Holds a category list reply: a status code and message plus an optional list of themes, each
 * with a code, a name and an order, and keeps fixed theme codes as constants.
 */
package com.samsung.android.dialer.places.serviceclient.kt.data

class CategoryListInfo {

    /**
     * Because status is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var status: Status

    var data: CategoryListData? = null

    class Status {
        lateinit var code: String
        lateinit var message: String
    }

    class CategoryListData {
        var theme_list: List<Theme>? = null
    }

    class Theme {
        var themeCode: String? = null
        var themeName: String? = null
        /**
         * The order is kept as text, so sorting by it compares strings, and "10" would come before
         * "9".
         */
        var order: String? = null
    }

    interface CategoryCode {
        companion object {
            const val AUTOMOTIVE: String = "TC000000000003"
            const val COMPANY_PUBLIC_INSTITUTION: String = "TC000000000001"
            const val EDUCATION: String = "TC000000000002"
            const val ETC: String = "TC000000000005"
            const val FINANCIAL_SERVICES: String = "TC000000000004"
            const val FOOD: String = "TC000000000010"
            const val HOTELS_AND_TRAVEL: String = "TC000000000008"
            const val MEDICAL: String = "TC000000000011"
            const val REAL_ESTATE: String = "TC000000000006"
            const val SHOPPING: String = "TC000000000007"
            const val SPORTS_AND_ACTIVITIES: String = "TC000000000009"
        }
    }

}
