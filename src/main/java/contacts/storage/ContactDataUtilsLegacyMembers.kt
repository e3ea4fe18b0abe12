package contacts.storage

import app.card.ActionItem
import ui.FlagNode

// A member of ContactDataUtils that nothing in this tree calls; its node types exist nowhere.
internal object ContactDataUtilsLegacyMembers {
        // Walks the following nodes, stopping at a node flagged with 2.
        @JvmStatic
        fun findNodeWithFlag(item: ActionItem, flag: Int): FlagNode? {
            val last = (item as FlagNode).root.next
            if (last != null && (last.mask and flag) != 0) {
                var node = last
                while (true) {
                    if (node != null) {
                        val flags = node.flags
                        if ((flags and 2) != 0) {
                            node = null
                            break
                        }
                        if ((flags and flag) != 0) {
                            break
                        }
                        node = node.next
                    } else {
                        break
                    }
                }
                if (node != null) return node
            }
            return null
        }
}
