/*
 * Wraps a per-item grid span lambda as the span function that grid items take by index. It passes
 * the span scope through unchanged and looks the item up in items.
 */
package com.evnenex.ui.wardrobe

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evnenex.data.model.ClothingItem

class ItemSpan(
    private val span: (LazyGridItemSpanScope, ClothingItem) -> GridItemSpan,
    private val items: List<ClothingItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
