/*
 * Gson-mapped entry in an index's file metadata list, holding a value string and its data file
 * size.
 */
package osmosis

import com.google.gson.annotations.SerializedName

data class OsmosisIndexFile(
    @SerializedName("value")
    private var value: String = "",
    @SerializedName("data_file_size")
    private var dataFileSize: Int = 0
)
