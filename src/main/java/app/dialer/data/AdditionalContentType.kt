package app.dialer.data

import com.samsung.android.dialer.R

/**
 * Content that the recents list can show beside the calls, each with the title its row has in
 * the "Show additional" dialog; parcelled by name.
 */
enum class AdditionalContentType(val titleRes: Int) {
    MESSAGE(R.string.messages)
}
