/*
 * Holds corner radii and card spacing in dp. The Material shapes set is built from the two radii.
 */
package com.evnenex.theme

import androidx.compose.ui.unit.dp

object AppShapes {
    val CornerRadius = 12.dp
    val ButtonCornerRadius = 8.dp
    val CardSpacing = 8.dp
}
