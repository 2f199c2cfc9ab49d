package com.evnenex.ui.wardrobe

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.DirectionsWalk
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Hiking
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Square
import androidx.compose.ui.graphics.vector.ImageVector
import com.evnenex.R
import com.evnenex.data.model.ClothingCategory

/** 品类的图片资源：只有 T 恤类有项目自带的图标，其余返回 null 用矢量图标 */
internal fun getCategoryIconResId(category: ClothingCategory): Int? = when (category.icon) {
    "tshirt", "tshirt.fill" -> R.drawable.ic_clothes
    else -> null
}

/** 把 ClothingCategory.icon 的符号名换成 Material 图标 */
internal fun getCategoryIconVector(icon: String): ImageVector = when (icon) {
    "square.grid.2x2" -> Icons.Default.GridView
    "tshirt", "tshirt.fill" -> Icons.Default.Checkroom
    "figure.walk" -> Icons.Default.DirectionsWalk
    "sparkles" -> Icons.Default.AutoAwesome
    "jacket" -> Icons.Default.Layers
    "sparkle" -> Icons.Default.Diamond
    "shoe" -> Icons.Default.Hiking
    "circle.fill" -> Icons.Default.Circle
    "square.fill" -> Icons.Default.Square
    else -> Icons.Default.Category
}
