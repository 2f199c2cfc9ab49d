/*
 * Draws the content of the button that applies a look: a white check icon, an 8 dp gap and a white
 * button-style label. It uses the same layout, sizes and colors as DeleteOutfitButton, so the two
 * stay visually paired only if edited together.
 */
package com.evnenex.ui.outfit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evnenex.theme.AppTypography

internal object UseOutfitButton {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // The icon has no content description, so accessibility services announce only the label
        // beside it.
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White
        )
        // The gap sets only width, so it works only when the caller lays the icon and label out
        // horizontally.
        Spacer(
            modifier = Modifier.width(8.dp)
        )
        Text(
            text = "使用此形象", color = Color.White,
            style = AppTypography.button
        )
    }
}
