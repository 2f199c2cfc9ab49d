/*
 * Fills a dropdown menu with one item for each selectable clothing category, sharing the selection
 * and expanded states with the action classes. Each item draws its label through
 * CategoryMenuItemContent. A click runs SelectCategoryAction, which stores the category and closes
 * the menu.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evnenex.data.model.ClothingCategory
import com.evnenex.theme.AppColors

internal class CategoryDropdownContent(
    private val selectedCategory: MutableState<ClothingCategory>,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // ALL and OUTFIT are removed, so they never appear as choices. The rest keep the order of
        // wardrobeFilterCategories.
        val categories = ClothingCategory.wardrobeFilterCategories.filter { it != ClothingCategory.ALL && it != ClothingCategory.OUTFIT }
        categories.forEach { cat ->
            DropdownMenuItem(
                text = { CategoryMenuItemContent(
                    category = cat,
                    selectedCategory = selectedCategory,
                )() },
                onClick = SelectCategoryAction(cat, selectedCategory, expanded),
                trailingIcon = if (selectedCategory.value == cat) {
                    { Icon(Icons.Default.Check, contentDescription = null, tint = AppColors.PrimaryPink) }
                } else null
            )
        }
    }
}
