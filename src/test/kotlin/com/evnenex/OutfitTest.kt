/*
 * Checks the outfit tab end to end, from a seeded wardrobe to a saved outfit, and then uses and
 * deletes a stored model look. After that it calls WuxingOutfitGenerator directly on small
 * wardrobes to pin down its colour filtering and how it assembles an outfit.
 */
package com.evnenex

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingOutfitCriteria
import com.evnenex.data.model.WuxingOutfitGenerator
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OutfitTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    /**
     * Only the lucky, good and avoid colour lists vary; the third list is always empty, and the
     * element and text are fixed.
     */
    private fun criteria(great: List<String>, good: List<String> = emptyList(), avoid: List<String> = emptyList()) =
        WuxingOutfitCriteria(great, good, emptyList(), avoid, "金", "今日金旺")

    @Test
    fun todaysOutfitIsKeptAndAModelLookIsUsedThenDeleted() {
        // Magenta tells the look apart from the red default pictures and from the blue model photo
        // that seedLoggedIn stores.
        val lookImage = pngBytes(android.graphics.Color.MAGENTA)
        seedLoggedIn(
            ClothingItem(name = "白色上衣", category = ClothingCategory.TOP, tags = listOf("白色"), imageData = pngBytes()),
            ClothingItem(name = "黑色长裤", category = ClothingCategory.PANTS, tags = listOf("黑色"), imageData = pngBytes())
        )
        seed { saveOutfitItems(listOf(Outfit(name = "历史形象 1", isModelOutfit = true, items = listOf(ClothingItem(imageData = lookImage))))) }
        val scenario = launchMain()
        rule.waitForText("AI换装")
        val viewModel = scenario.viewModel()
        viewModel.setWuxingOutfitCriteria(criteria(listOf("红色")))
        viewModel.updateSelectedTab(TabItem.OUTFIT)
        // No item carries a red tag, so the tab must show the no-match message.
        rule.waitForText("衣柜中没有匹配今日五行颜色的衣服，请先添加相应颜色的衣服。")

        // With white as the lucky colour and black as the good one, both seeded items now qualify,
        // and the saved outfit must hold exactly those two.
        viewModel.setWuxingOutfitCriteria(criteria(listOf("白色"), listOf("黑色")))
        rule.click("保存这套搭配")
        rule.waitForText("已保存")
        idleUntil { seed { loadOutfitItems() }.any { !it.isModelOutfit } }
        val kept = seed { loadOutfitItems() }.single { !it.isModelOutfit }
        assertEquals(setOf("白色上衣", "黑色长裤"), kept.items.map { it.name }.toSet())

        rule.click("专属形象")
        rule.click("历史形象 1")
        rule.click("使用此形象")
        idleUntil { viewModel.appState.value.modelPhoto.contentEquals(lookImage) }
        rule.click("历史形象 1")
        rule.click("删除")
        rule.waitForText("确定要删除这个专属形象吗？删除后无法恢复。")
        // While the confirm dialog is open, two nodes read 删除; the test clicks the last one and
        // expects it to be the dialog's button.
        rule.onAllNodesWithText("删除").onLast().performClick()
        rule.waitForText("还没有专属形象")
        // Deleting the look must remove the stored model outfit but leave the model photo that the
        // look set.
        idleUntil { seed { loadOutfitItems().none { it.isModelOutfit } && loadModelPhoto().contentEquals(lookImage) } }
    }

    @Test
    fun generatorRules() {
        val white = ClothingItem(name = "米白毛衣", category = ClothingCategory.TOP)
        val black = ClothingItem(name = "裤", category = ClothingCategory.PANTS, tags = listOf("黑色"))
        // From the input black, whiteRed, white the filter must return white then black. whiteRed
        // is dropped for its red tag despite its white one, and white ranks first even though it
        // has no tags.
        val whiteRed = ClothingItem(name = "衫", category = ClothingCategory.TOP, tags = listOf("白色", "红色"))
        // great-luck matches come first; "米白" is an alias of 白色; an avoid colour drops an item
        assertEquals(
            listOf(white, black),
            WuxingOutfitGenerator.filterClothingByWuxing(listOf(black, whiteRed, white), criteria(listOf("白色"), listOf("黑色"), listOf("红色")))
        )
        // Matching also reads the name: 咖啡 in the name is expected to match 咖色.
        assertTrue(WuxingOutfitGenerator.matchesColor(ClothingItem(name = "咖啡外套"), "咖色"))
        // a dress stands in for a top and a bottom
        val dress = ClothingItem(name = "白裙", category = ClothingCategory.DRESS, tags = listOf("白色"))
        val outfit = WuxingOutfitGenerator.generateOutfit(listOf(whiteRed.copy(tags = listOf("白色")), dress, black.copy(tags = listOf("白色"))), criteria(listOf("白色")))!!
        assertEquals(listOf(dress), outfit.items)
        // with no dress, a coat picked as the top is not added again as the outer layer
        val coat = ClothingItem(name = "白大衣", category = ClothingCategory.COAT, tags = listOf("白色"))
        val pants = black.copy(tags = listOf("白色"))
        assertEquals(listOf(coat, pants), WuxingOutfitGenerator.generateOutfit(listOf(coat, pants), criteria(listOf("白色")))!!.items)
    }
}
