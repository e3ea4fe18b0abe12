package app.util4

import androidx.appsearch.builtintypes.`$$__AppSearch__DocumentClassMap_301e161bc79d76a748ba3f8e4a606d5c4d44d194712197fa0f68a8281260677f_0`
import androidx.appsearch.usagereporting.`$$__AppSearch__DocumentClassMap_eba6b1601ac44645c9e91065be7525abbaef0b2e56cde9881fde605f05641bd0_0`

import com.google.android.appfunctions.`$$__AppSearch__DocumentClassMap_6127973e048bee759ee24aea828057cfd7e1bfb18ec65f4918f801cb0d6f942b_0`
import com.google.android.appfunctions.schema.common.v1.browser.`$$__AppSearch__DocumentClassMap_b7e13e680e275090868ffd5b6b98cb5cdf052dc264fe158e9aa423d9029f21e4_0`

import java.util.Arrays
import java.util.ServiceConfigurationError

import o.a_2

/**
 * The AppSearch document class maps that the document class registry loads, moved out of
 * ModelNameUtils: it needs AppSearch and the classes its compiler generates for the app's documents.
 */
object AppSearchDocumentClassMaps {

    // Iterates the generated AppSearch document class maps
    @JvmStatic
    fun documentClassIterator(): Iterator<a_2> {
        try {
            // The order is fixed. Arrays.asList gives a fixed-size list, so remove on this
            // iterator throws UnsupportedOperationException.
            val listName =
                Arrays.asList<a_2>(
                    `$$__AppSearch__DocumentClassMap_301e161bc79d76a748ba3f8e4a606d5c4d44d194712197fa0f68a8281260677f_0`(),
                    `$$__AppSearch__DocumentClassMap_eba6b1601ac44645c9e91065be7525abbaef0b2e56cde9881fde605f05641bd0_0`(),
                    `$$__AppSearch__DocumentClassMap_b7e13e680e275090868ffd5b6b98cb5cdf052dc264fe158e9aa423d9029f21e4_0`(),
                    `$$__AppSearch__DocumentClassMap_6127973e048bee759ee24aea828057cfd7e1bfb18ec65f4918f801cb0d6f942b_0`()
                )
            return listName.iterator()
        } catch (a1: Throwable) {
            // Any Throwable thrown while building the maps is rethrown as
            // ServiceConfigurationError, with the original kept as the cause.
            throw ServiceConfigurationError(a1.message, a1)
        }
    }
}
