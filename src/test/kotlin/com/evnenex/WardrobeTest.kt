/*
 * Covers the wardrobe tab: adding an item from the album, filtering by category, editing and
 * deleting the item, cancelling a delete, and deleting an outfit, checking AppRepository after
 * each change. openWardrobe seeds a logged-in user with this tab already selected, so each launch
 * opens straight on it.
 */
package com.evnenex

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.TabItem
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WardrobeTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    private fun openWardrobe(vararg items: ClothingItem, outfits: List<Outfit> = emptyList()) = seedLoggedIn(*items).let {
        seed { saveAppState(loadAppState().copy(selectedTab = TabItem.WARDROBE)); saveOutfitItems(outfits) }
        launchMain().also { rule.waitForText("添加衣服") }
    }

    /**
     * Opens the first node with this content description, and takes 保存到相册 as the sign that the
     * detail view is shown.
     */
    private fun open(description: String) {
        rule.onAllNodesWithContentDescription(description).onFirst().performClick()
        rule.waitForText("保存到相册")
    }

    @Test
    fun userAddsFiltersEditsAndDeletesAnItem() {
        val scenario = openWardrobe()
        rule.waitForText("这里还没有衣服")
        rule.click("添加衣服")
        rule.click("从相册选择")
        scenario.deliverImage(pngBytes())
        rule.waitUntil(10_000) { rule.onAllNodes(isEnabled() and hasText("保存")).fetchSemanticsNodes().isNotEmpty() }
        rule.click("保存")
        // The new item is expected to fall under 上衣, so the 裤子 filter shows nothing and the 上衣
        // filter shows the item again.
        rule.click("裤子")
        rule.waitForText("这里还没有衣服")
        rule.click("上衣")
        open("上衣")
        rule.onNode(hasSetTextAction()).performTextReplacement("红色上衣")
        rule.click("品类：上衣")
        rule.click("丝巾")
        rule.click("保存")
        // Storage may lag the dialog, so the test waits before reading the renamed item and its
        // new scarf category.
        idleUntil { seed { loadWardrobeItems() }.singleOrNull()?.name == "红色上衣" }
        val saved = seed { loadWardrobeItems() }.single()
        assertEquals("红色上衣" to ClothingCategory.SCARF, saved.name to saved.category)

        rule.click("全部")
        open("红色上衣")
        rule.click("删除此衣服")
        rule.click("删除")
        rule.waitForText("这里还没有衣服")
        idleUntil { seed { loadWardrobeItems() }.isEmpty() }
    }

    @Test
    fun cancellingTheDeleteAlertKeepsTheItem() {
        openWardrobe(ClothingItem(name = "风衣", category = ClothingCategory.COAT, imageData = pngBytes()))
        open("风衣")
        rule.click("删除此衣服")
        rule.click("取消")
        // Storage is read right away with no wait, because cancelling must write nothing.
        assertEquals(listOf("风衣"), seed { loadWardrobeItems() }.map { it.name })
    }

    @Test
    fun outfitsSideListsAndDeletes() {
        openWardrobe(outfits = listOf(Outfit(name = "周末搭配", items = listOf(ClothingItem(imageData = pngBytes())))))
        rule.click("搭配")
        rule.waitForText("周末搭配")
        // No confirmation is expected here: a single click on the first delete icon must empty the
        // outfit list.
        rule.onAllNodesWithContentDescription("删除").onFirst().performClick()
        rule.waitForText("这里还没有搭配")
        idleUntil { seed { loadOutfitItems() }.isEmpty() }
    }
}
