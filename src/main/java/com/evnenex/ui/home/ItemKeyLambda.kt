package com.evnenex.ui.home

// Maps a list position to the caller-supplied key for that item.
internal class ItemKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index lies outside the list.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
