/*
 * Fills the whole DrawScope area with alternating light-grey 20dp squares, and is called like a
 * function on a scope inside a drawing block.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * 棋盘格背景绘制
 */
object CheckerboardPatternDraw {

    operator fun invoke(drawScope: DrawScope) {
        val squareSize = with(drawScope) { 20.dp.toPx() }
        val width = drawScope.size.width
        val height = drawScope.size.height

        val columns = (width / squareSize).toInt()
        val rows = (height / squareSize).toInt()

        // The inclusive ranges add one extra column and row. For example, a 410px width with 40px
        // squares gives columns = 10, so 11 tiles are drawn and they cover the partial edge.
        for (x in 0..columns) {
            for (y in 0..rows) {
                val isDark = (x + y) % 2 == 0
                val color = if (isDark) Color(0xFFE0E0E0) else Color(0xFFF5F5F5)
                drawScope.drawRect(
                    color = color,
                    topLeft = Offset(x * squareSize, y * squareSize),
                    size = Size(squareSize, squareSize)
                )
            }
        }
    }
}
