/*
 * Renders the "Delete" label in a fixed red literal rather than a theme color, so changing the app
 * palette leaves this label unchanged.
 */
package com.evnenex.ui.outfit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal object DeleteOutfitTextButton {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        Text(
            text = "删除", color = Color(0xFFE53935)
        )
    }
}
