package com.evnenex.ui.onboarding

/** 风格标签点击切换（最多选择 3 个） */
internal class StyleToggleAction(
    private val selectedStyles: Set<String>,
    private val style: String,
    private val onStyleChanged: (Set<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val n = selectedStyles.toMutableSet()
        // Deselecting always works; a new style is ignored once three are chosen.
        if (n.contains(style)) n.remove(style) else if (n.size < 3) n.add(style)
        onStyleChanged(n)
    }
}
