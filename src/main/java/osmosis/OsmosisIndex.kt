/*
 * Gson-mapped index record with item type and version, counts and sizes, an optional next index
 * file name and an optional list of per-file metadata entries.
 */
package osmosis

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson keeps these defaults
 * for keys missing from the JSON.
 */
data class OsmosisIndex(
    @SerializedName("item_type")
    private var itemType: String = "",
    @SerializedName("item_type_version")
    private var itemTypeVersion: Int = 0,
    @SerializedName("is_file_metadata_type")
    private var isFileMetaDataType: Boolean = false,
    @SerializedName("total_count")
    private var totalCount: Int = 0,
    @SerializedName("total_size")
    private var totalSize: Int = 0,
    @SerializedName("next_index_file")
    private var nextIndexFile: String? = null,
    @SerializedName("file_metadata_list")
    private var fileMetadataList: List<OsmosisIndexFile>? = null,
    @SerializedName("untransferable_count")
    private var untransferableCount: Int = 0,
)
