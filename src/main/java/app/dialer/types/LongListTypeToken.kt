package app.dialer.types

import java.util.ArrayList
import com.google.gson.reflect.TypeToken as ValueHolder

/**
 * As a subclass, it keeps ArrayList<Long> in its class signature, where type erasure does not
 * remove it.
 */
class LongListTypeToken: ValueHolder<ArrayList<Long>>()
