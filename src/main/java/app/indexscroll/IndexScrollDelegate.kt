package app.indexscroll

/** Told by an index scroll controller when the index bar scrolled the list. */
fun interface IndexScrollDelegate {
    fun onIndexScrolled()
}
