package com.evnenex.ui.onboarding

/** 带索引的Key */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Returns the key of items[i]; i must be a valid index.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
