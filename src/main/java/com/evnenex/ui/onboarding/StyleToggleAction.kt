/*
 * Builds a new selection from a copy and hands it to onStyleChanged, leaving the given set
 * unchanged.
 */
package com.evnenex.ui.onboarding

/** 风格标签点击切换（最多选择 3 个） */
internal class StyleToggleAction(
    private val selectedStyles: Set<String>,
    private val style: String,
    private val onStyleChanged: (Set<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val newStyles = selectedStyles.toMutableSet()
        // Removal always works; with 3 already chosen, tapping a fourth adds nothing.
        if (newStyles.contains(style)) newStyles.remove(style) else if (newStyles.size < 3) newStyles.add(style)
        // Called even when the set is unchanged.
        onStyleChanged(newStyles)
    }
}
