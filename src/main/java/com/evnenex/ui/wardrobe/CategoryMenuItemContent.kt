/*
 * Draws one category row of the dropdown: a 16 dp pink icon, then the category's display name,
 * spaced 8 dp apart. The text reads selectedCategory.value during composition, so a change to the
 * shared selection recolors the matching row on the next recomposition.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evnenex.data.model.ClothingCategory
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

internal class CategoryMenuItemContent(
    private val category: ClothingCategory,
    private val selectedCategory: MutableState<ClothingCategory>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Prefer a drawable icon; fall back to the vector icon when none exists
            val pngIconResId = getCategoryIconResId(category)
            // A null id from getCategoryIconResId takes the vector branch instead. The tint makes
            // the drawable show the same pink as the vector icon.
            if (pngIconResId != null) {
                Image(
                    painter = painterResource(pngIconResId),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(AppColors.PrimaryPink),
                )
            } else {
                // Built from the category's icon field, with the same size and tint as the
                // drawable branch so rows look alike.
                Icon(
                    imageVector = getCategoryIconVector(category.icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.PrimaryPink,
                )
            }
            Text(
                text = category.displayName,
                color = if (selectedCategory.value == category) AppColors.PrimaryPink else AppColors.TextPrimary,
                style = AppTypography.body,
            )
        }
    }
}
