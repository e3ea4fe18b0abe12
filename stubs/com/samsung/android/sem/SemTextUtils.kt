@file:JvmName("SemTextUtilsKt")

package com.samsung.android.sem

import android.text.TextPaint

// Stands in for the vendor framework's TextUtils.semGetPrefixCharForSpan: finds the characters
// of a text that a typed search prefix stands for, so a search result can highlight them even
// where they are written differently: other case, accents ("e" finds "é"), full-width forms,
// and Korean initial consonants ("ㄱㄴ" finds "김나"). Java calls it as
// SemTextUtils.semGetPrefixCharForSpan(paint, text, prefix), Kotlin without the class. The work is
// done by the Java class SemTextUtils (SemTextUtils.java); this function calls it.

/**
 * The characters of [text] that match [prefix] (the first match), or null when the text has
 * none.
 */
fun semGetPrefixCharForSpan(paint: TextPaint?, text: CharSequence?, prefix: CharArray?): CharArray? =
    SemTextUtils.semGetPrefixCharForSpan(paint, text, prefix)
