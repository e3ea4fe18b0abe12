package node

import java.util.concurrent.atomic.AtomicReference

/**
 * One node of the linked single-consumer queue (app.callbacks4.TaggedHolder kind 5): the node's
 * own reference is the link to the next node, value the element it carries (cleared once taken).
 */
class LinkedNode : AtomicReference<LinkedNode?>() {
    @JvmField
    var value: Any? = null
}
