/*
 * Builds the app's PlaceDetail from one POI detail record of the places service, one numbered
 * section at a time, and passes every piece to the PlaceDetail constructor. A null record or null
 * shop info leaves empty strings and lists, a null review, postBack and claim, and an address with
 * null fields. buildPlaceDetail writes the service type to the top-level placesServiceType first
 * and then reads that field back. Under type 2 the logo link is dropped from review and postBack
 * when it equals the POI's modify URL, and a non-empty modify URL becomes a Claim. appendInfo
 * turns each labelled shop attribute into one line of the note text.
 */
package poi

import android.content.Context
import android.telephony.PhoneNumberUtils
import app.common.PhoneNumberHelper
import app.place.model.Category
import app.place.model.Claim
import app.place.model.Phone
import app.place.model.Photo
import app.place.model.PlaceDetail
import app.place.model.PostBack
import app.place.model.PostalAddress
import app.place.model.Review
import com.samsung.android.dialer.R
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiDetailInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil

// Service type passed to the last buildPlaceDetail call
@JvmField
var placesServiceType: Int = 0

/**
 * Adds one "label : value" line, e.g. ("[x]", "yes") adds "[x] : yes"; null, empty or the text
 * null in any letter case adds nothing, so absent attributes leave no line in the note.
 */
fun appendInfo(
    label: String,
    value: String?,
    list: ArrayList<String?>,
) {
    if (!value.isNullOrEmpty() && !"null".equals(value, ignoreCase = true)) {
        list.add("$label : $value")
    }
}

/**
 * [PoiDetailInfo.PoiData]를 [PlaceDetail]으로 변환하는 Mapper.
 */
fun buildPlaceDetail(
    data: PoiDetailInfo.PoiData?,
    context: Context,
    countryIso: String,
    serviceType: Int,
): PlaceDetail {
    val shopInfo = data?.shopInfo
    val cplogoInfo: PoiDetailInfo.CpLogoInfo? = data?.cplogoInfo
    // Set before the sections below read it, so the review, postBack and claim rules follow this
    // call's type; moving it lower would make them read the previous call's value.
    placesServiceType = serviceType

    // 1. ID / Name
    val businessId = shopInfo?.poiId.orEmpty()
    val displayName = shopInfo?.shopName.orEmpty()

    // 2. Sponsor Type
    val sponsorType =
        when (shopInfo?.adFlag) {
            "A" -> 2

            "1" -> 3

            "2" -> 4

            else -> 1
        }

    // 3. Phones
    val phones: List<Phone> =
        shopInfo
            ?.phoneNumList
            ?.takeIf { it.isNotEmpty() }
            ?.map { phoneNum ->
                val rawNumber = phoneNum.number
                // When CscFeatureUtil.getDisablePhoneNumberFormatting() is on, the number is kept
                // as received; otherwise PhoneNumberUtils formats it for countryIso. Either way
                // phoneNumber keeps the raw form, and an absent or empty list gives emptyList().
                val formattedNumber =
                    if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                        rawNumber
                    } else {
                        val pattern = PhoneNumberHelper.alphaPattern
                        PhoneNumberUtils.formatNumber(rawNumber, countryIso)
                    }

                Phone(
                    phoneNumber = rawNumber,
                    formattedNumber = formattedNumber,
                    type = 7,
                )
            }
            ?.let { phoneList -> ArrayList(phoneList) }
            ?: emptyList()

    // 4. PostalAddress
    val postalAddress: PostalAddress =
        PostalAddress(
            latLang =
                shopInfo?.let { info ->
                    "${info.latitude},${info.longitude}"
                },
            fullAddress =
                shopInfo?.let { info ->
                    when {
                        // Uses newAddress if present, else prependAddress and address joined by a
                        // space ("A" and "B" give "A B"), else address as it is, which may be
                        // null.
                        !info.newAddress.isNullOrEmpty() -> info.newAddress
                        !info.prependAddress.isNullOrEmpty() ->
                            "${info.prependAddress} ${info.address}"

                        else -> info.address
                    }
                },
            type = 3,
        )

    // 5. Single Category
    val categories: List<Category> =
        shopInfo
            ?.takeIf { !it.bizTypeName.isNullOrEmpty() && !it.categoryCd.isNullOrEmpty() }
            ?.let {
                // Built only when both the category name and the code are non-empty, and then
                // holds exactly one Category.
                ArrayList<Category>().also { list ->
                    list.add(Category(categoryName = it.bizTypeName.orEmpty(), categoryCode = it.categoryCd.orEmpty()))
                }
            }
            ?: emptyList()

    // 6. Photos
    val photos: List<Photo> =
        shopInfo
            ?.takeIf { !it.titleImage.isNullOrEmpty() || !it.addImageList.isNullOrEmpty() }
            ?.let {
                // The title image goes first, then each extra image in list order; this block runs
                // when either the title or the extra list is non-empty.
                ArrayList<Photo>().apply {
                    add(Photo(photoUri = it.titleImage))
                    it.addImageList?.forEach { img ->
                        add(Photo(photoUri = img.imgUrl))
                    }
                }
            }
            ?: emptyList()

    // 7. WebSite
    val webSiteUrl = shopInfo?.hompageUrl.orEmpty()

    // 8. Review (nullable)
    val review: Review? =
        if (shopInfo != null && cplogoInfo != null) {
            // Outside type 2 a review is built whenever shop and logo info both exist; a reviewCnt
            // of 0 or less becomes -1, e.g. 0 gives -1 and 12 stays 12.
            if (placesServiceType != 2) {
                val reviewCount = if (shopInfo.reviewCnt > 0) shopInfo.reviewCnt else -1
                Review(
                    reviewCount = reviewCount,
                    reviewRate = shopInfo.grade,
                    reviewUrl = cplogoInfo.cplogoUrl,
                    reviewProvider = null,
                )
            } else {
                // Under type 2 the logo link counts as a review only when it differs from
                // modifyPoiUrl, compared case-sensitively; an equal link is left to the claim
                // below.
                if (!cplogoInfo.cplogoUrl.equals(shopInfo.modifyPoiUrl, ignoreCase = false)) {
                    val reviewCount = if (shopInfo.reviewCnt > 0) shopInfo.reviewCnt else -1
                    Review(
                        reviewCount = reviewCount,
                        reviewRate = shopInfo.grade,
                        reviewUrl = cplogoInfo.cplogoUrl,
                        reviewProvider = null,
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }

    // 9. PostBack (nullable)
    val postBack: PostBack? =
        if (shopInfo != null && cplogoInfo != null) {
            // Same conditions as the review: under type 2 the provider block is dropped when its
            // link equals modifyPoiUrl.
            if (placesServiceType != 2) {
                PostBack(
                    cpImageUri = cplogoInfo.cplogoImg,
                    cpLinkUrl = cplogoInfo.cplogoUrl,
                    cpName = "KT",
                    cpImage = null,
                )
            } else {
                if (cplogoInfo.cplogoUrl != shopInfo.modifyPoiUrl) {
                    PostBack(
                        cpImageUri = cplogoInfo.cplogoImg,
                        cpLinkUrl = cplogoInfo.cplogoUrl,
                        cpName = "KT",
                        cpImage = null,
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }

    // 10. Note - 상세 정보를 문자열로 변환
    val note =
        shopInfo?.let { info ->
            val infos = arrayListOf<String?>()
            // The order of these calls sets the order of the note's lines.
            appendInfo("[주차여부]", info.parking, infos)
            appendInfo("[배달여부]", info.delivery, infos)
            appendInfo("[이용시간]", info.usetime, infos)
            appendInfo("[휴일정보]", info.offday, infos)
            appendInfo("[교통-버스 정보]", info.bus, infos)
            appendInfo("[요금정보]", info.cost, infos)
            appendInfo("[카드결제 여부]", info.credit, infos)
            appendInfo("[찾아오시는 길]", info.directions, infos)
            appendInfo("[할인정보]", info.discount, infos)
            appendInfo("[부대시설]", info.facility, infos)
            appendInfo("[업체설명]", info.info, infos)
            appendInfo("[포장여부]", info.packing, infos)
            appendInfo("[예약여부]", info.reservation, infos)
            appendInfo("[규모정보]", info.scale, infos)
            appendInfo("[금연시설]", info.smoking, infos)
            appendInfo("[교통-지하철 정보]", info.subway, infos)
            // Each kept service entry becomes a line: the first gets the service-items label and
            // the rest stand alone, e.g. ["a", null, "b"] gives "[서비스 항목] : a" and then "b".
            info.serviceList?.let { services ->
                var isFirstServiceLabel = false
                services.forEach { service ->
                    if (!service.isNullOrEmpty() && !"null".equals(service, ignoreCase = true)) {
                        if (!isFirstServiceLabel) {
                            isFirstServiceLabel = true
                            infos.add("[서비스 항목] : $service")
                        } else {
                            infos.add(service)
                        }
                    }
                }
            }
            appendInfo("[서비스 가능 지역]", info.svcArea, infos)
            appendInfo("[주요 서비스]", info.mainSvc, infos)
            appendInfo("[홍보 메세지]", info.prMsg, infos)

            // Lines are joined with newlines and each "<br />" in them also becomes a newline,
            // e.g. "A<br />B" reads as two lines; with no lines, or no shop info, the note is
            // empty.
            if (infos.isNotEmpty()) {
                val temp = infos.joinToString(separator = "\n")
                if (temp.isNotEmpty()) temp.replace("<br />", "\n") else temp
            } else {
                ""
            }
        }.orEmpty()

    // 11. Claim (nullable)
    val claim: Claim? =
        shopInfo
            ?.modifyPoiUrl
            .takeIf {
                // A claim needs service type 2 and a non-empty modifyPoiUrl; its title comes from
                // the claim_title_option string.
                placesServiceType == 2 && !it.isNullOrEmpty()
            }?.let {
                Claim(
                    title = context.getString(R.string.claim_title_option),
                    url = it,
                )
            }

    return PlaceDetail(
        businessId = businessId,
        displayName = displayName,
        sponsorType = sponsorType,
        phones = phones,
        postalAddress = postalAddress,
        categories = categories,
        photos = photos,
        webSiteUrl = webSiteUrl,
        review = review,
        postBack = postBack,
        note = note,
        claim = claim,
    )
}
