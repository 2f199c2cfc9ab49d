/*
 * Suspending block for a coroutine launch that waits two seconds, then hides the save toast by
 * clearing its flag.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class HideSaveToastAfterDelay(private val showSaveToast: MutableState<Boolean>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, the flag is not cleared.
        delay(2000L)
        showSaveToast.value = false
    }
}
