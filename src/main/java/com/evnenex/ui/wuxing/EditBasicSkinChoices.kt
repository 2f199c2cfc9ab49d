/*
 * Draws one chip for each skin tone and shows the tone held in the shared state as selected.
 * Tapping a chip replaces that state, so only one tone is selected at a time.
 */
package com.evnenex.ui.wuxing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.data.model.SkinTone

class EditBasicSkinChoices(
    private val skin: MutableState<SkinTone>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (tone in SkinTone.entries) {
            val selected = skin.value == tone
            SelectionChip(tone.displayName, selected, { skin.value = tone })
        }
    }
}
