/*
 * Handles back in a step flow. From "result" it returns to "select" and clears the result image.
 * From any other step it calls onDismiss.
 */
package com.evnenex.ui.home

import androidx.compose.runtime.MutableState

internal class TryOnBackAction(
    private val onDismiss: () -> Unit,
    private val step: MutableState<String>,
    private val resultImage: MutableState<ByteArray?>,
) : Function0<Unit> {
    override fun invoke() {
        if (step.value == "result") {
            step.value = "select"
            resultImage.value = null
        } else {
            onDismiss()
        }
    }
}
