/*
 * Draws a close icon on the "select" step and a back arrow on every other step, tinted with the
 * primary text color. Because step.value is read during composition, the icon updates whenever the
 * step changes.
 */
package com.evnenex.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.theme.AppColors

internal class TryOnIcon(
    private val step: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (step.value == "select") Icons.Default.Close else Icons.Default.ArrowBack,
            contentDescription = null,
            tint = AppColors.TextPrimary,
        )
    }
}
