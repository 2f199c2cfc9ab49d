/*
 * Builds the try-on button's label as a centered row that follows the shared isProcessing state.
 * When idle it shows a white star icon, an 8dp gap and the start text. While processing, the icon
 * and gap are dropped and only the in-progress text appears.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evnenex.theme.AppTypography

@Composable
fun TryOnButtonLabel(isProcessing: MutableState<Boolean>) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading isProcessing.value here and in the Text ties this composable to that state, so
        // it recomposes whenever LaunchTryOn toggles the flag.
        if (!isProcessing.value) {
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = if (isProcessing.value) "正在生成..." else "开始换装",
            color = Color.White,
            style = AppTypography.button
        )
    }
}
