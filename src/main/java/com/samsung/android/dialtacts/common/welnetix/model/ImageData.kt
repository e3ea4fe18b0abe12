/*
 * Stores width and height as decimal strings; toString gives them space-separated, e.g. "640 480".
 */
package com.samsung.android.dialtacts.common.welnetix.model

class ImageData(width : Int , height : Int) {
    var width = "$width"
    var height = "$height"

    override fun toString(): String {
        return "$width" + " " + "$height"
    }

}
