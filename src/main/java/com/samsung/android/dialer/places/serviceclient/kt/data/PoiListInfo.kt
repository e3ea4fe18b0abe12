/*
 * Holds a place list reply: a status, then page data with counts and a list of places, each with
 * text coordinates, a rating and a distance.
 */
package com.samsung.android.dialer.places.serviceclient.kt.data

class PoiListInfo {

    lateinit var status: Status

    /**
     * Unlike the other reply types here, data is lateinit and non-null, so reading it before
     * assignment throws.
     */
    lateinit var data: PoiListData

    class Status {
        lateinit var code: String
        lateinit var message: String
    }

    class PoiListData {

        /**
         * resultCount and currentPageNumber are strings, while totalCount is an Int.
         */
        var resultCount: String? = null
        var currentPageNumber: String? = null
        var totalCount: Int = 0
        var poiList: List<Poi>? = null
    }

    class Poi {
        var name: String? = null
        var address: String? = null
        var newAddress: String? = null
        var bizTypeName: String? = null
        var poiId: String? = null
        var iCategoryId: String? = null
        var categoryCd: String? = null
        var repImageUri: String? = null
        var tel: String? = null
        var x: String? = null
        var y: String? = null
        var grade: Double = 0.0
        var distance: Double = 0.0
        var bcFlag: String? = null
        var adFlag: String? = null
    }
}
