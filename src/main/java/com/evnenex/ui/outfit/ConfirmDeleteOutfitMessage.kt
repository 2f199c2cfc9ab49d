/*
 * Shows the deletion prompt, which asks the user to confirm and warns that deletion cannot be
 * undone.
 */
package com.evnenex.ui.outfit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object ConfirmDeleteOutfitMessage {
    @Composable
    operator fun invoke(composer: Composer?, changed: Int) {
        Text("确定要删除这个专属形象吗？删除后无法恢复。")
    }
}
