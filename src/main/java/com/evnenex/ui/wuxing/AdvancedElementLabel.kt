/*
 * Turns a Wuxing element into its display name, for use as a label.
 */
package com.evnenex.ui.wuxing

import com.evnenex.data.model.WuxingElement

object AdvancedElementLabel : (WuxingElement) -> CharSequence {
    override fun invoke(element: WuxingElement): CharSequence = element.displayName
}
