/*
 * Draws a toggle chip for each scene, so the user can add a scene to the shared selection set or
 * remove it.
 */
package com.evnenex.ui.wuxing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.data.model.WuxingScene

class EditBasicSceneChoices(
    private val scenes: MutableState<Set<WuxingScene>>,
) {
    // At most three scenes can be selected; unselected chips are disabled once the limit is reached.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (scene in WuxingScene.entries) {
            val disabled = scenes.value.size >= 3 && scene !in scenes.value
            val selected = scene in scenes.value
            SelectionChip(
                scene.displayName,
                selected,
                {
                    // Tapping a selected scene removes it. Tapping an unselected scene adds it
                    // only while fewer than three are chosen; otherwise the set stays the same, so
                    // with three chosen a fourth tap changes nothing.
                    scenes.value = if (scene in scenes.value) scenes.value - scene else if (scenes.value.size < 3) scenes.value + scene else scenes.value
                },
                !disabled,
            )
        }
    }
}
