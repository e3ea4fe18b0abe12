/*
 * Pairs a call entry's name with its single phone info for JSON output.
 */
package com.samsung.android.dialer.welnetix.model

import com.google.gson.annotations.SerializedName

data class LogContactInfos(@SerializedName("nameInfo") val nameInfo: LogNameInfo,
                           @SerializedName("phoneInfos") val phoneInfos: PhoneInfo)
