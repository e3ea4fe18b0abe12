/*
 * Captures the generic type ArrayList<Long> so that Gson can deserialize lists of longs.
 */
package app.dialer.types

import java.util.ArrayList
import com.google.gson.reflect.TypeToken

class LongListTypeToken: TypeToken<ArrayList<Long>>()
