/*
 * A function object that returns null for any argument it is given.
 */
package com.evnenex.ui.wardrobe

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
