package com.evnenex.ui.home

// Every item shares the same (null) content type.
internal class ItemContentTypeLambda(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The unused read still makes out-of-range positions throw.
        items[index]
        return null
    }
}
