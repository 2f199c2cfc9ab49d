package com.evnenex.ui.onboarding

/** 带索引的Key */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Returns the key of items[index]; index must be valid.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
