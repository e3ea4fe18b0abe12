/*
 * Callback that appends each TagItem it is invoked with to m, cast to a mutable list.
 */
package app.tagmanage

import app.tag.TagItem

class TagListAdder(receiver: Any?, owner: Class<*>, name: String, signature: String) :
    kotlin.jvm.internal.a_2(receiver, owner, name, signature), (TagItem) -> Unit {
    override fun invoke(item: TagItem) {
        (m as MutableList<TagItem>).add(item)
    }
}
