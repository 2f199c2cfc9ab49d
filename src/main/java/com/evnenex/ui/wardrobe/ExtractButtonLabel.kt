/*
 * Composable label for the extract button whose text follows the shared isExtracting flag, so the
 * button reads as busy while extraction runs.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.evnenex.theme.AppTypography

internal class ExtractButtonLabel(
    private val isExtracting: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading isExtracting.value here makes this label recompose whenever the flag changes.
        val labelText = if (isExtracting.value) "生成中…" else "重新生成"
        Text(text = labelText, style = AppTypography.button, color = Color.White)
    }
}
