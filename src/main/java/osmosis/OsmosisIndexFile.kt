package osmosis

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both properties have defaults, so a no-argument constructor exists alongside the keyed one.
 */
data class OsmosisIndexFile(
    @JsonName("value")
    private var value: String = "",
    @JsonName("data_file_size")
    private var dataFileSize: Int = 0
)
