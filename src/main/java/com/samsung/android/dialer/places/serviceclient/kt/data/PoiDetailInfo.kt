/*
 * Holds a place's detail reply: a status, then shop data and a provider logo. Nearly every
 * property has a private setter, so outside code can read it but not assign it, and values are set
 * only from inside each class or by reflection. Fully private fields, such as the status code and
 * message, can't be read outside their class at all.
 */
package com.samsung.android.dialer.places.serviceclient.kt.data

class PoiDetailInfo {

    /**
     * Private with no accessor, so the reply's status can't be read from outside.
     */
    private var status: Status? = null
    var data: PoiData? = null
        private set

    class Status {
        private var code: String? = null
        private var message: String? = null
    }

    class PoiData {
        var shopInfo: ShopInfo? = null
            private set
        var cplogoInfo: CpLogoInfo? = null
            private set
    }

    class CpLogoInfo {
        var cplogoImg: String? = null
            private set
        var cplogoUrl: String? = null
            private set
    }

    class ShopInfo {
        var shopName: String? = null
            private set
        var address: String? = null
            private set
        var newAddress: String? = null
            private set
        /**
         * Coordinates are strings, so callers must parse them and handle null or non-numeric
         * values.
         */
        var longitude: String? = null
            private set
        var latitude: String? = null
            private set
        var poiId: String? = null
            private set
        var categoryCd: String? = null
            private set
        var bizTypeName: String? = null
            private set
        /**
         * grade and reviewCnt default to 0 when never set, which can't be told apart from a real
         * zero.
         */
        var grade: Float = 0.toFloat()
            private set
        var reviewCnt: Int = 0
            private set
        /**
         * serviceList, phoneNumList and addImageList stay null, not empty, when never set.
         */
        var serviceList: List<String>? = null
            private set
        var phoneNumList: List<PhoneNum>? = null
            private set
        var titleImage: String? = null
            private set
        var addImageList: List<AddImage>? = null
            private set
        var reservation: String? = null
            private set
        var svcArea: String? = null
            private set
        var info: String? = null
            private set
        var cost: String? = null
            private set
        var offday: String? = null
            private set
        var usetime: String? = null
            private set
        var parking: String? = null
            private set
        /**
         * Private fields below without a getter can be read only inside ShopInfo.
         */
        var subway: String? = null
            private set
        var bus: String? = null
            private set
        var directions: String? = null
            private set
        var hompageUrl: String? = null
            private set
        var modifyPoiUrl: String? = null
            private set
        var prMsg: String? = null
            private set
        var adFlag: String? = null
            private set
        var credit: String? = null
            private set
        var packing: String? = null
            private set
        var delivery: String? = null
            private set
        var mainSvc: String? = null
            private set
        var scale: String? = null
            private set
        private var runTime: String? = null
        private var refPhnum: String? = null
        /**
         * prependAddress has a readable getter, unlike the private fields around it.
         */
        var prependAddress: String? = null
            private set
        private var addressTextRdNm: String? = null
        private var latitude2: String? = null
        private var longitude2: String? = null
        private var iquor: String? = null
        private var bcFlag: String? = null
        private var titleType: String? = null
        var smoking: String? = null
            private set
        var facility: String? = null
            private set
        var discount: String? = null
            private set
    }

    /**
     * Only number is readable, and the other two fields are private.
     */
    class PhoneNum {
        var number: String? = null
            private set
        private var hd_yn: String? = null
        private var represent: String? = null
    }

    /**
     * Only imgUrl is readable, while type, runTime and seqNo stay private.
     */
    class AddImage {
        private var type: String? = null
        var imgUrl: String? = null
            private set
        private var runTime: String? = null
        private var seqNo: String? = null
    }
}
