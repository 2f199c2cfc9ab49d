package com.evnenex.ui.onboarding

/** 带索引的ContentType */
class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Returns the content type of items[index]; index must be in range.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
