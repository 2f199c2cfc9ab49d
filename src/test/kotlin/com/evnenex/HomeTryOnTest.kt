/*
 * Drives the try-on flow through the UI with AppComposeRule. It seeds a logged-in user, picks
 * wardrobe items or gallery images, then checks either the saved result or the error text.
 */
package com.evnenex

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ClothingCategory
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Season
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTryOnTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    @Test
    fun userTriesOnTwoWardrobeItems() {
        seedLoggedIn(
            ClothingItem(name = "红上衣", category = ClothingCategory.TOP, imageData = pngBytes(android.graphics.Color.RED)),
            ClothingItem(name = "绿裤子", category = ClothingCategory.PANTS, imageData = pngBytes(android.graphics.Color.GREEN))
        )
        launchMain()
        rule.click("春季")
        rule.click("夏季")
        rule.waitForText("夏季")
        // idleUntil polls the loaded app state until the season click has been saved as SUMMER.
        idleUntil { seed { loadAppState() }.currentSeason == Season.SUMMER }
        rule.click("AI换装")
        rule.click("添加衣服")
        rule.click("从衣柜选择")
        rule.click("上衣")
        rule.click("裤子")
        // The confirm label counts the picks, so two selected items give "确认 (2)".
        rule.click("确认 (2)")
        rule.waitForText("已选衣服 2/6")
        rule.onNodeWithText("开始换装").performScrollTo().performClick()
        rule.waitForText("换装结果")
        idleUntil { seed { loadOutfitItems() }.isNotEmpty() }
        val history = seed { loadOutfitItems() }
        // Exactly one outfit is saved, and its single item is tagged "AI换装". WardrobeView uses
        // that tag to keep try-on results out of its outfit grid.
        assertEquals(listOf(listOf("AI换装")), history.map { it.items.single().tags })

        // Going back from the result screen keeps both selections.
        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForText("已选衣服 2/6")
    }

    @Test
    fun atMostSixImagesAndAFailedTryOnShowsWhy() {
        seedLoggedIn()
        val scenario = launchMain()
        rule.click("AI换装")
        rule.click("添加衣服")
        rule.click("从相册选择")
        // Seven images are delivered; the app shows the limit message and keeps six.
        scenario.deliverImages(List(7) { pngBytes() })
        rule.waitForText("最多只能选择6张图片")
        rule.waitForText("已选衣服 6/6")

        // With the try-on path down, the error text carries the HTTP 503 status, and the finally
        // block clears downPaths for later tests.
        StubApiServer.downPaths += "/api/v1/virtual-tryon"
        try {
            rule.onNodeWithText("开始换装").performScrollTo().performClick()
            rule.waitForText("服务器错误: HTTP 503")
        } finally {
            StubApiServer.downPaths.clear()
        }
    }
}
