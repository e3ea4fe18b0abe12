package com.samsung.android.dialtacts.common.profilecard.widget

import app.profilecard.ProfileCardFontSize
import app.profilecard.preview.FontType

// NameView's ProfileCardFontType is app.profilecard.preview.FontType (one thing, two names: NameViewObservable
// already keeps NameView's font type as a FontType starting at SANS). These are the members NameView reads, by
// FontType's own fields.

/** The font file Typeface.Builder loads. */
val FontType.fontFamily: String
    get() = fontPath

/** The system family used when the font file cannot be loaded. */
val FontType.fallbackFontFamily: String
    get() = familyName

/**
 * The four size dimens (font_type_size*, 0x7f07 ids) FontType carries, in its constructor's order: single-line
 * size, second-line size, multi-line size and multi-line spacing.
 */
val FontType.fontSize: ProfileCardFontSize
    get() = ProfileCardFontSize(labelResId, descResId, iconResId, colorResId)

/** FontType holds one set of sizes, so desktop mode uses the same set. */
val FontType.desktopFontSize: ProfileCardFontSize
    get() = fontSize
