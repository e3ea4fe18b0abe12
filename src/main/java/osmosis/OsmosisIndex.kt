package osmosis

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; nextIndexFile
 * and fileMetadataList stay null unless set.
 */
data class OsmosisIndex(
    @JsonName("item_type")
    private var itemType: String = "",
    @JsonName("item_type_version")
    private var itemTypeVersion: Int = 0,
    @JsonName("is_file_metadata_type")
    private var isFileMetaDataType: Boolean = false,
    @JsonName("total_count")
    private var totalCount: Int = 0,
    @JsonName("total_size")
    private var totalSize: Int = 0,
    @JsonName("next_index_file")
    private var nextIndexFile: String? = null,
    @JsonName("file_metadata_list")
    private var fileMetadataList: List<OsmosisIndexFile>? = null,
    @JsonName("untransferable_count")
    private var untransferableCount: Int = 0,
)
