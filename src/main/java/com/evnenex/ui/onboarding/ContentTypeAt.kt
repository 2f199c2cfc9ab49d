package com.evnenex.ui.onboarding

/** 带索引的ContentType */
class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Returns the content type of items[i]; i must be in range.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
