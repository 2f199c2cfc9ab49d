/*
 * Copies the profile, sets its skin tone, body type and scene choices from the edit states, and
 * passes it to the save callback.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.BodyType
import com.evnenex.data.model.SkinTone
import com.evnenex.data.model.WuxingProfile
import com.evnenex.data.model.WuxingScene

class EditBasicSaveAction(
    private val profile: WuxingProfile,
    private val onSave: (WuxingProfile) -> Unit,
    private val skin: MutableState<SkinTone>,
    private val body: MutableState<BodyType>,
    private val scenes: MutableState<Set<WuxingScene>>,
) : () -> Unit {
    override fun invoke() {
        val updated = profile.copy()
        updated.skinTone = skin.value
        updated.bodyType = body.value
        // The scene set is turned into a list, so the saved scenes can never contain duplicates.
        updated.frequentScenes = scenes.value.toList()
        onSave(updated)
    }
}
