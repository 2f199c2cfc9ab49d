/*
 * Walks a new user with empty storage through choosing styles, uploading a first item and
 * finishing, then checks what AppRepository kept after a relaunch. The other two tests feed
 * undecodable bytes to extraction and to model photo generation.
 */
package com.evnenex

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ClothingCategory
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    @Test
    fun newUserPicksStylesAddsAnItemAndFinishes() {
        val scenario = launchMain()
        rule.waitForText("打造你的私人穿搭助手")
        rule.onNodeWithText("下一步").assertIsNotEnabled()
        listOf("通勤", "甜酷", "优雅", "休闲").forEach { rule.click(it) }
        rule.waitForText("已选择 3/3") // the fourth is refused
        rule.click("下一步")
        rule.click("快速上传")
        rule.click("从相册选择")
        scenario.deliverImage(pngBytes())
        rule.waitForText("重新生成")
        // The save button may stay disabled while the picture is processed, so the test waits for
        // an enabled one before clicking.
        rule.waitUntil(10_000) { rule.onAllNodes(isEnabled() and hasText("保存")).fetchSemanticsNodes().isNotEmpty() }
        rule.click("保存")
        rule.click("下一步")
        rule.waitForText("创建专属模特")
        rule.click("开始使用")
        rule.waitForText("手机号登录")
        // Storage may lag the screen, so the test waits for one stored item and a cleared
        // first-launch flag before closing.
        idleUntil { seed { loadWardrobeItems().size == 1 && !loadAppState().isFirstLaunch } }
        scenario.close()

        launchMain()
        rule.waitForText("手机号登录")
        val items = seed { loadWardrobeItems() }
        assertEquals(1, items.size)
        assertEquals(ClothingCategory.TOP, items[0].category)
        assertTrue(items[0].imageData!!.isNotEmpty())
        // The stored set must hold exactly the three styles the screen accepted.
        assertEquals(setOf("通勤", "甜酷", "优雅"), seed { loadAppState() }.selectedStyleTags)
    }

    @Test
    fun failedExtractionShowsItsMessage() {
        val scenario = launchMain()
        rule.click("通勤")
        rule.click("下一步")
        rule.click("快速上传")
        rule.click("从相册选择")
        scenario.deliverImage("not an image".toByteArray())
        rule.waitForText("提取失败")
        rule.waitForText("图片解码失败")
    }

    @Test
    fun modelPhotoFallsBackToTheOriginalWhenSegmentationFails() {
        // These bytes cannot be decoded. The test requires the error message, and it also requires
        // that the original bytes are still kept as the model photo with hasModelPhoto set.
        val viewModel = loadedViewModel()
        val original = "not an image".toByteArray()
        var error: String? = null
        viewModel.generateModelPhoto(original, onSuccess = {}, onError = { error = it })
        idleUntil { error != null }
        assertEquals("图片解码失败", error)
        assertArrayEquals(original, viewModel.appState.value.modelPhoto)
        assertTrue(viewModel.appState.value.hasModelPhoto)
    }
}
