package app.state

import com.samsung.android.dialtacts.model.internal.datasource.quabebex.QuabeBexCommonDataSource.QuabeBexDocUri
import com.google.gson.annotations.SerializedName as b_2

/**
 * Serialized under the key "dataList"; holds the document URIs and is empty by default.
 */
data class QuabeBexDataList(
    @b_2("dataList")
    val dataList: List<QuabeBexDocUri> = emptyList()
)
