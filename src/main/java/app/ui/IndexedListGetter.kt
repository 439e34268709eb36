package app.ui

internal class IndexedListGetter(private val kind: Int, private val items: List<Any?>) : (Number) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException before null is returned.
     */
    override fun invoke(index: Number): Any? {
        // Looks the item up but reports no content type.
        items[index.toInt()]
        return null
    }
}
