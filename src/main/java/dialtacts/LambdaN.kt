package dialtacts

/** Supplies the assistant-menu entries of the contact detail that is shown. */
interface LambdaN {
    fun getMenuItems(): ArrayList<*>?
}
