/*
 * Builds a per-thread tree of evaluated conditions and logs it. trace opens a session in a
 * ThreadLocal. child, not and anyOf push a KeyedGroup onto the session queue while their block
 * runs, and check and fact attach leaf entries to the group at the end of that queue. When the
 * outermost trace ends, normally or by throwing, the session is cleared and the tree is logged.
 * Outside any trace, groups just evaluate and leaf entries are logged one by one.
 */
package com.samsung.android.app.telephonyui.callsettingslib.utils

import android.util.Log

import androidx.annotation.Keep

import app.region.KeyHolder
import app.region.KeyValueEntry
import app.region.KeyedGroup
import app.region.LabeledQueue

/**
 * Records a per-thread tree of feature checks and logs it once the outermost trace finishes.
 */
@Keep
object FeatureTrace {

    private const val TAG = "CSL.FeatureTrace"
    private const val NOT_EVALUATED = "-"
    private const val MAX_LINE_LENGTH = 3500

    /**
     * Holds the session of the outermost trace running on this thread; null means no trace is
     * active.
     */
    private val current = ThreadLocal<LabeledQueue>()

    /**
     * Without a session the block simply runs. Otherwise the node is attached to the current open
     * group and pushed, so nested records land under it. The finally pops it even when eval
     * throws, which keeps the queue balanced; in that case label stays unset and renders as error.
     */
    private fun node(node: KeyedGroup, eval: (KeyedGroup) -> Boolean): Boolean {
        val session = current.get() ?: return eval(node)
        val queue = session.queue
        queue.last().children.add(node)
        queue.addLast(node)
        return try {
            eval(node).also { node.label = format(it) }
        } finally {
            queue.removeLast()
            removeIfAlreadyPrinted(session, node)
        }
    }

    private fun record(entry: KeyValueEntry) {
        val session = current.get()
        if (session == null) {
            Log.i(TAG, "$entry")
            return
        }
        val queue = session.queue
        // An entry equal to one already listed under any open group is not added again, so a check
        // repeated inside one tree shows once.
        if (queue.any { entry in it.children }) return
        queue.last().children.add(entry)
    }

    private fun format(value: Any?) = when (value) {
        true -> "T"
        false -> "F"
        null -> "null"
        else -> "$value"
    }

    private fun describeItem(item: KeyHolder): String =
        if (item is KeyedGroup) describe(item) else item.toString()

    private fun describe(node: KeyedGroup): String {
        val children = node.children
        val key = node.key
        val only = children.singleOrNull()
        // A group whose single child has the same key collapses to that child, e.g. group a
        // holding only entry a=T prints as a=T.
        if (only != null && only.key == key) {
            return describeItem(only)
        }
        // Children are joined with || for anyOf groups and && otherwise, e.g. x=T(a=F || b=T ||
        // c=-).
        val str = StringBuilder(key).append("=").append(node.label ?: "error")
        if (children.isNotEmpty()) {
            val join = if (node.isOr) " || " else " && "
            str.append("(").append(children.joinToString(join, transform = ::describeItem))
                .append(")")
        }
        return str.toString()
    }

    // Drops an OR group from its parent when an identical OR group is already listed among the open groups.
    private fun removeIfAlreadyPrinted(session: LabeledQueue, node: KeyedGroup) {
        if (!node.isOr) return
        val content = describe(node)
        if (session.queue.any { group -> group.children.any { it !== node && it is KeyedGroup && it.isOr && describe(it) == content } }) {
            session.queue.last().children.remove(node)
        }
    }

    internal fun check(key: String, result: Boolean, detail: Any? = null): Boolean {
        // A failed check with detail shows the detail in brackets, or F[empty] when it renders as
        // an empty string; a passing check ignores detail.
        val value = if (!result && detail != null) {
            detail.toString().let { raw ->
                if (raw.isEmpty()) "F[empty]" else "F[$raw]"
            }
        } else {
            format(result)
        }
        record(KeyValueEntry(key, value))
        return result
    }

    internal fun flag(value: Boolean) = format(value)

    internal fun fact(key: String, value: Any?) = record(KeyValueEntry(key, format(value)))

    internal fun child(name: String, block: () -> Boolean): Boolean =
        node(KeyedGroup(name, isOr = false)) { block() }

    internal fun not(name: String, block: () -> Boolean): Boolean =
        node(KeyedGroup("!$name", isOr = false)) { !block() }

    internal fun anyOf(name: String, vararg branches: Pair<String, () -> Boolean>): Boolean =
        anyOf(name, branches.asList())

    // Evaluates branches until one holds; the remaining branches are listed as not evaluated.
    internal fun anyOf(name: String, branches: List<Pair<String, () -> Boolean>>): Boolean =
        node(KeyedGroup(name, isOr = true)) { node ->
            var satisfiedIndex = -1
            for (index in branches.indices) {
                val (name, block) = branches[index]
                if (child(name, block)) {
                    satisfiedIndex = index
                    break
                }
            }
            if (satisfiedIndex >= 0) {
                // Branches after the satisfied one are added with value -. When none holds, every
                // branch ran and nothing is added.
                branches.drop(satisfiedIndex + 1).forEach { pair ->
                    node.children.add(KeyValueEntry(pair.first, NOT_EVALUATED))
                }
            }
            satisfiedIndex >= 0
        }

    internal fun trace(
        kind: String,
        feature: String,
        callerPackage: String? = null,
        block: () -> Boolean,
    ): Boolean {
        // A nested trace on the same thread becomes an ordinary child group of the open tree
        // instead of starting a new log.
        if (current.get() != null) return child(feature, block)
        val root = KeyedGroup(feature, isOr = false)
        // The root label is kind, or kind@ plus the text after the last dot of a nonempty
        // callerPackage, e.g. kind@c for a.b.c.
        val rootName = callerPackage?.takeIf { it.isNotEmpty() }
            ?.let { pkg -> "$kind@${pkg.substringAfterLast('.', pkg)}" }
            ?: kind
        val session = LabeledQueue(rootName, root)
        current.set(session)
        val result = try {
            block().also { root.label = format(it) }
        } catch (failure: Throwable) {
            current.remove()
            print(session.label, root)
            throw failure
        }
        current.remove()
        print(rootName, root)
        return result
    }

    // Logs the tree in chunks of at most MAX_LINE_LENGTH characters.
    private fun print(label: String, root: KeyedGroup) {
        val body = StringBuilder("[").append(label).append("] ")
            .append(root.key).append("=").append(root.label ?: "error")
        val children = root.children
        if (children.isNotEmpty()) {
            body.append(" :: ").append(children.joinToString(" && ", transform = ::describeItem))
        }
        body.toString().chunked(MAX_LINE_LENGTH).forEach { Log.i(TAG, it) }
    }

    /**
     * Strips a trailing Feature from the class's simple name, e.g. FooFeature gives Foo.
     */
    internal fun nameOf(feature: Any) = feature.javaClass.simpleName.removeSuffix("Feature")

    /**
     * Clears any session left on this thread so the next trace starts a fresh tree.
     */
    internal fun reset() = current.remove()
}
