/*
 * Gson model that wraps a list of QuabeBexDocUri entries under the JSON key "dataList", empty by
 * default.
 */
package app.state

import com.samsung.android.dialtacts.model.internal.datasource.quabebex.QuabeBexCommonDataSource.QuabeBexDocUri
import com.google.gson.annotations.SerializedName

data class QuabeBexDataList(
    @SerializedName("dataList")
    val dataList: List<QuabeBexDocUri> = emptyList()
)
