/*
 * Builds a Material 3 Shapes set from AppShapes: small components get the 8 dp button radius, and
 * medium and large get 12 dp.
 */
package com.evnenex.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes

val Shapes = Shapes(
    small = RoundedCornerShape(AppShapes.ButtonCornerRadius),
    medium = RoundedCornerShape(AppShapes.CornerRadius),
    large = RoundedCornerShape(AppShapes.CornerRadius)
)
