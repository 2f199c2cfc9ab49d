/*
 * Wraps composable content in MaterialTheme with a fixed light color scheme built from AppColors
 * and the Typography value.
 */
package com.evnenex.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * White text sits on the pink and blue accents, and TextPrimary is used on background and surface.
 * Roles not set here keep lightColorScheme's defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = AppColors.PrimaryPink,
    onPrimary = Color.White,
    secondary = AppColors.SecondaryBlue,
    onSecondary = Color.White,
    background = AppColors.BackgroundLight,
    onBackground = AppColors.TextPrimary,
    surface = AppColors.BackgroundWhite,
    onSurface = AppColors.TextPrimary,
)

@Composable
fun EvneNexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography,
        content = content
    )
}
