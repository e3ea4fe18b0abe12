/*
 * Pairs a value of any type with an optional DirectoryData tag.
 */
package com.samsung.android.dialtacts.model.data

class TypedValue2(val type: DirectoryData?, val value: Any)
