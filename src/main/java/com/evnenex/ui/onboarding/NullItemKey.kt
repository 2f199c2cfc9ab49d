package com.evnenex.ui.onboarding

/** 默认 Key：始终返回 null */
object NullItemKey : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
