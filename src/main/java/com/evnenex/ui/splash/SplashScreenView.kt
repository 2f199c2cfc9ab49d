/*
 * Shows a full-screen white splash with a centered logo and a slogan beneath it. State variables
 * hold target values, animate*AsState turns each target into a smoothly moving value, and a
 * one-shot LaunchedEffect changes the targets after the first frame. The slogan starts invisible
 * and 20 dp low, then fades in and rises into place. The animated values are read inside
 * graphicsLayer blocks, so each frame only updates layer properties.
 */
package com.evnenex.ui.splash

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * 启动屏界面
 * 仅保留logo和slogan，无进度条
 */
@Composable
fun SplashScreenView() {
    var logoScale by remember { mutableStateOf(1f) }
    var logoOpacity by remember { mutableStateOf(1f) }
    // The slogan starts fully transparent and 20 dp lower, and the tweens animate away from these
    // values.
    var textOpacity by remember { mutableStateOf(0f) }
    var textOffset by remember { mutableStateOf(20.dp) }
    
    val logoScaleAnim by animateFloatAsState(
        targetValue = logoScale,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "logoScale"
    )
    
    // Both slogan tweens share the same duration and easing, so the fade and the rise finish
    // together, about 800 ms after the effect launches (a 300 ms wait plus 500 ms).
    val textOpacityAnim by animateFloatAsState(
        targetValue = textOpacity,
        animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = FastOutSlowInEasing),
        label = "textOpacity"
    )
    
    val textOffsetAnim by animateDpAsState(
        targetValue = textOffset,
        animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = FastOutSlowInEasing),
        label = "textOffset"
    )
    
    // Keyed on Unit, so it runs once when the splash enters composition and is cancelled if the
    // splash leaves before the delay ends.
    LaunchedEffect(Unit) {
        logoScale = 1f
        logoOpacity = 1f
        // Holds the slogan back so the logo is seen alone first.
        delay(300)
        textOpacity = 1f
        textOffset = 0.dp
    }
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundWhite),
        contentAlignment = Alignment.Center
    ) {
        // spacedBy keeps a fixed 24 dp gap between the 120 dp logo and the slogan, and the padding
        // keeps the slogan 32 dp from each side edge.
        Column(
            modifier = Modifier.padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Logo - 缩放和透明度
            Image(
                painter = painterResource(id = com.evnenex.R.drawable.ic_logo),
                contentDescription = "Logo",
                modifier = Modifier
                    .size(120.dp)
                    .graphicsLayer {
                        scaleX = logoScaleAnim
                        scaleY = logoScaleAnim
                        alpha = logoOpacity
                    }
            )
            
            // Slogan - 淡入和上移动画
            Text(
                text = "衣见倾心，悦己而衣",
                style = AppTypography.body.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium),
                color = AppColors.TextPrimary,
                modifier = Modifier.graphicsLayer {
                    alpha = textOpacityAnim
                    // toPx converts the dp offset at the current density. Positive values move the
                    // text down, so going from 20 dp to 0 slides it upward.
                    translationY = textOffsetAnim.toPx()
                }
            )
        }
    }
}
