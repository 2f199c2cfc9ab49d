/*
 * Supplies the "Close" label as dialog button content, in the secondary text color and body
 * typography; its body matches CloseOutfitTextButton, so a style change must be made in both.
 */
package com.evnenex.ui.outfit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

internal object CloseOutfitDialogTextButton {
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
