/*
 * Pairs a DirectoryData with an arbitrary caller-supplied tag object.
 */
package com.samsung.android.dialtacts.model.data

class DirectoryEntry(@JvmField val directoryData: DirectoryData, @JvmField val tag: Any?)
