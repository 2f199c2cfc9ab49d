package com.evnenex.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles named by their role; colours come from AppColors at each call site.
 */
object AppTypography {
    val caption = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val body = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal)
    val bodyBold = body.copy(fontWeight = FontWeight.Bold)
    val title = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    val heading = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val headline = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Bold)
    val button = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val buttonSecondary = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

/** The Material typography that EvneNexTheme hands to MaterialTheme. */
val Typography = Typography(bodyLarge = AppTypography.body, titleLarge = AppTypography.title)
