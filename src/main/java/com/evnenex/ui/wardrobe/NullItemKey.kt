package com.evnenex.ui.wardrobe

/**
 * Ignores its argument and always returns null.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
