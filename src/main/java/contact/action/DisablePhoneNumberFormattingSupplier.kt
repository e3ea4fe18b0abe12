package contact.action

import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Whether the phone number card shows the number's formatted form (PhoneNumberViewItemFactory's
 * useFormattedData, read once per factory): yes unless the carrier's CSC feature disables phone
 * number formatting (CscFeatureUtil.getDisablePhoneNumberFormatting), in which case the number is shown
 * as stored. Flagged: the supplier is named after the feature it reads; the factory's use reads its
 * value as "use the formatted form".
 */
fun DisablePhoneNumberFormattingSupplier(): Boolean = !CscFeatureUtil.getDisablePhoneNumberFormatting()
