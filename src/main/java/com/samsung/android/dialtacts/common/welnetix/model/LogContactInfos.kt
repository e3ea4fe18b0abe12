/*
 * Bundles one name, one phone entry, one photo and a list of emails for a log entry. toString
 * renders only the structured name, phone type, number and photo url, wrapped in braces, so the
 * email list never shows in the text. A null name, type or url is passed on as is.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import app.util4.ModelNameUtils

class LogContactInfos(
    var nameInfo: LogNameInfo,
    var phoneInfos: PhoneInfo,
    var photoInfo: PhotoInfos,
    var emailInfos: ArrayList<EmailInfos>
) {

    override fun toString():String {

        val name = nameInfo.structuredName
        val phoneType = phoneInfos.phoneType
        val number = phoneInfos.number
        val photoInfo = photoInfo.url
        return ModelNameUtils.buildStringFive(
                "logContactInfos : {name : ",
                name,
                ", phoneType : ",
                phoneType,
                ", number : "
            )
            .append(number)
            .append(", photoInfo : ")
            .append(photoInfo)
            .append("}")
            .toString()
    }
}
