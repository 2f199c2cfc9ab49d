/*
 * Runs a logged-in user through the profile tab: renaming, setting an avatar, browsing the three
 * history dialogs, using a stored look, reading the settings pages and logging out. The second
 * test checks that logout keeps a phone's data for its next login.
 */
package com.evnenex

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.TabItem
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    @Test
    fun userRenamesBrowsesHistoriesReadsTheAgreementAndLogsOut() {
        val lookImage = pngBytes(android.graphics.Color.CYAN)
        seedLoggedIn()
        // Seeds one of each history kind: a plain outfit, an outfit whose item is tagged AI换装, and
        // a model look.
        seed {
            saveAppState(loadAppState().copy(selectedTab = TabItem.PROFILE))
            saveOutfitItems(listOf(
                Outfit(name = "通勤搭配", items = listOf(ClothingItem(imageData = pngBytes()))),
                Outfit(name = "换装结果一", items = listOf(ClothingItem(tags = listOf("AI换装"), imageData = pngBytes()))),
                Outfit(name = "形象一", isModelOutfit = true, items = listOf(ClothingItem(imageData = lookImage)))
            ))
        }
        val scenario = launchMain()
        // The test expects the shown nickname to open a dialog with a single text field.
        rule.click("用户")
        rule.onNode(hasSetTextAction()).performTextReplacement("小美")
        rule.click("确定")
        rule.waitForText("小美")
        idleUntil { seed { loadAppState() }.userNickname == "小美" }

        rule.onNodeWithContentDescription("头像").performClick()
        scenario.deliverImage(pngBytes())
        idleUntil { seed { loadUserAvatar() } != null }

        // Each history must show its own kind and hide one of the other kinds: plain outfits
        // first, then results tagged AI换装, then model looks.
        for ((history, shown, hidden) in listOf(
            Triple("历史搭配", "通勤搭配", "形象一"), Triple("换装历史", "换装结果一", "通勤搭配"), Triple("历史形象", "形象一", "换装结果一")
        )) {
            rule.click(history)
            rule.waitForText(shown)
            assertFalse(rule.screenTexts().contains(hidden))
            // The looks dialog stays open because the next step picks a look from it.
            if (history != "历史形象") rule.click("关闭")
        }
        rule.click("形象一")
        // Picking the look must store its picture as the model photo.
        idleUntil { seed { loadModelPhoto() }?.contentEquals(lookImage) == true }

        rule.click("设置")
        rule.click("用户协议")
        rule.click("完成")
        rule.click("关于我们")
        rule.waitForText("衣见倾心，悦己而衣")
        rule.click("返回")
        rule.click("退出登录")
        rule.waitForText("手机号登录")
    }

    @Test
    fun logoutKeepsTheAccountsDataForItsNextLogin() {
        val viewModel = loadedViewModel()
        viewModel.loginSuccess("13900008888", "t1")
        idleUntil { seed { loadAppState() }.isLoggedIn }
        viewModel.addWardrobeItem(ClothingItem(name = "针织衫"))
        viewModel.updateUserNickname("阿青")
        idleUntil { seed { loadWardrobeItems().isNotEmpty() && loadAppState().userNickname == "阿青" } }
        viewModel.logout()
        idleUntil { !seed { loadAppState() }.isLoggedIn }
        // A second login with a new token must bring back the wardrobe and nickname saved under
        // the same phone.
        viewModel.loginSuccess("13900008888", "t2")
        idleUntil { seed { loadAppState() }.isLoggedIn }
        assertEquals(listOf("针织衫"), viewModel.appState.value.wardrobeItems.map { it.name })
        assertEquals("阿青", viewModel.appState.value.userNickname)
    }
}
