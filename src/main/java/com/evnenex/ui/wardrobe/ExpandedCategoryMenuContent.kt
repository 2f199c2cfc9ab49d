/*
 * Renders one dropdown entry for each wardrobe filter category except ALL and OUTFIT, meant to be
 * called from a column-scoped menu body. Each entry shows a 16 dp pink icon and the category's
 * display name. The entry equal to the selected category gets a pink label and a check mark.
 * Clicking an entry writes that category into the shared selection state and then sets the shared
 * expanded flag false, so the menu controlled by that flag closes.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evnenex.data.model.ClothingCategory
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

internal class ExpandedCategoryMenuContent(
    private val selectedCategory: MutableState<ClothingCategory>,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The filter runs on each recomposition, so ALL and OUTFIT never appear as choices.
        val categories = ClothingCategory.wardrobeFilterCategories.filter {
            category -> (category != ClothingCategory.ALL && category != ClothingCategory.OUTFIT)
        }
        for (category in categories) {
            DropdownMenuItem(
                text = { Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A drawable resource is used when one exists for the category; otherwise a
                    // vector is looked up from the category's icon field.
                    val resId = getCategoryIconResId(category)
                    if (resId != null) {
                        Image(painter = painterResource(resId), contentDescription = null, modifier = Modifier.size(16.dp), colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(AppColors.PrimaryPink))
                    } else {
                        Icon(imageVector = getCategoryIconVector(category.icon), contentDescription = null, tint = AppColors.PrimaryPink, modifier = Modifier.size(16.dp))
                    }
                    // Reading selectedCategory.value here ties the label colour to the state, so
                    // it recomposes when the selection changes.
                    Text(text = category.displayName, style = AppTypography.body, color = if (selectedCategory.value == category) AppColors.PrimaryPink else AppColors.TextPrimary)
                } },
                onClick = remember(selectedCategory, category, expanded) {
                    {
                        selectedCategory.value = category
                        expanded.value = false
                    }
                },
                // Marks the currently selected category
                trailingIcon = if (selectedCategory.value == category) {
                    { Icon(imageVector = Icons.Default.Check, contentDescription = null, tint = AppColors.PrimaryPink) }
                } else null
            )
        }
    }
}
