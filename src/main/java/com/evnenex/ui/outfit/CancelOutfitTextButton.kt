/*
 * Renders the plain Chinese "Cancel" label as button content, with the default text color and
 * style.
 */
package com.evnenex.ui.outfit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object CancelOutfitTextButton {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        Text("取消")
    }
}
