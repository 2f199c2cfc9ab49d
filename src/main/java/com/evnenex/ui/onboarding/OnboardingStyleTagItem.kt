/*
 * Renders the grid item at an index as a style tag, wiring its tap to a StyleToggleAction that
 * reports the new selection.
 */
package com.evnenex.ui.onboarding

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/** 按索引渲染风格标签 */
class OnboardingStyleTagItem(
    private val items: List<Any?>,
    private val selectedStyles: Set<String>,
    private val onStyleChanged: (Set<String>) -> Unit
) {
    @Composable operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if the index is out of range or the item there is not a String.
        val style = items[index] as String
        // Selected state comes from the set given at construction.
        StyleTagView(style, selectedStyles.contains(style), StyleToggleAction(selectedStyles, style, onStyleChanged))
    }
}
