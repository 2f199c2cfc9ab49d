/*
 * Tells the user the wardrobe has no clothes matching today's five-element colors, and asks them
 * to add some.
 */
package com.evnenex.ui.outfit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object NoMatchingOutfitText {
    @Composable
    operator fun invoke(composer: Composer?, changed: Int) {
        Text("衣柜中没有匹配今日五行颜色的衣服，请先添加相应颜色的衣服。")
    }
}
