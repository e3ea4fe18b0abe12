package app.dialog3

import java.util.function.IntFunction

/**
 * The array generator handed to Stream.toArray when a list of strings becomes a String[] (dialog
 * items, a raw contact's values). kind names the caller's slot; every kind builds a String array
 * of the requested size.
 */
class StringArrayFactory(@JvmField val kind: Int) : IntFunction<Array<String?>> {
    override fun apply(value: Int): Array<String?> = arrayOfNulls(value)
}
