/*
 * Renders the "Close" label as button content, in the theme's secondary text color and body
 * typography, with the same text and styling as CloseOutfitDialogTextButton.
 */
package com.evnenex.ui.outfit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

internal object CloseOutfitTextButton {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        Text(
            text = "关闭", color = AppColors.TextSecondary,
            style = AppTypography.body
        )
    }
}
