/*
 * Draws one selection chip for each body type and marks the one that equals the shared state as
 * selected. Tapping a chip makes it the only selected type.
 */
package com.evnenex.ui.wuxing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.data.model.BodyType

class EditBasicBodyChoices(
    private val body: MutableState<BodyType>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (type in BodyType.entries) {
            val selected = body.value == type
            SelectionChip(type.displayName, selected, { body.value = type })
        }
    }
}
