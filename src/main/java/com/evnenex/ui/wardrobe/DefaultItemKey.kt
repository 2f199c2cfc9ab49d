/*
 * Supplies a shared lambda that maps every item to null, ignoring its input.
 */
package com.evnenex.ui.wardrobe

val DefaultItemKey = object : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
