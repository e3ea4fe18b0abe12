package input

import sparse.ChangeArray

/**
 * One pointer event on its way down the hit path: the changes of every pointer it carries, keyed by
 * pointer id. Nodes read the changes they hit and mark them consumed in place.
 */
class PointerEventState(@JvmField val changes: ChangeArray)
