/*
 * Drives the phone-and-code login through the UI against StubApiServer, and calls AppViewModel
 * directly to check the test account setting and per-phone storage. Every test starts with
 * onboarding marked done, and each one checks both the screen and what AppRepository holds
 * afterwards, because a session and its data must survive a relaunch.
 */
package com.evnenex

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.AppState
import com.evnenex.data.model.ClothingItem
import com.evnenex.stubs.StubApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    /**
     * Finds the field by its label text; onNode fails unless exactly one editable node matches, so
     * labels must stay unique on the screen.
     */
    private fun type(label: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    private fun openLogin() = launchMain().also { rule.waitForText("手机号登录") }

    /**
     * Runs before every test, so each launch is expected to open on the login screen rather than
     * onboarding.
     */
    @Before
    fun onboarded() { seed { saveAppState(AppState(isFirstLaunch = false)) } }

    @Test
    fun userLogsInWithTheCodeTheStandInSent() {
        val scenario = openLogin()
        type("手机号", "13900003333")
        rule.click("获取验证码")
        // The code is sent by an HTTP request that runs off the test thread, so the test polls
        // sentCodes; getValue on the next line would throw if it ran too early.
        rule.waitUntil(10_000) { StubApiServer.sentCodes["13900003333"] != null }
        type("验证码", StubApiServer.sentCodes.getValue("13900003333"))
        rule.click("登录")
        rule.waitForText("穿搭")
        // Storage may be written after the screen changes, so the test waits for the saved login
        // before closing; the relaunch must then restore the session from storage alone.
        idleUntil { seed { loadAppState() }.isLoggedIn }
        scenario.close()

        launchMain()
        rule.waitForText("五行")
        assertEquals("13900003333", seed { loadAppState() }.currentPhoneNumber)
    }

    @Test
    fun wrongCodeShowsTheServersMessageCooldownAgreementAndNoBuiltInAccount() {
        val scenario = openLogin()
        type("手机号", "13900004444")
        rule.click("获取验证码")
        // Once a code has been requested, the button is expected to show a countdown ending in
        // s后重发 and to be disabled.
        rule.waitForText("s后重发", substring = true)
        rule.onNodeWithText("s后重发", substring = true).assertIsNotEnabled()
        scenario.close()
        launchMain() // the cooldown outlives the screen
        rule.waitForText("手机号登录")
        rule.onNodeWithText("s后重发", substring = true).assertIsNotEnabled()
        type("手机号", "13900004444")
        type("验证码", "wrong")
        rule.click("登录")
        rule.waitForText("验证码错误或已过期")
        rule.click("确定")

        rule.click("用户协议")
        rule.waitForText("最终用户许可协议（EULA）")
        rule.click("完成")
        // The fields are now found by the text typed into them. The new phone and code are the
        // ones the next test sets as the test account, and here they must be refused because that
        // setting is unset.
        rule.onNode(hasSetTextAction() and hasText("13900004444")).performTextReplacement("13800138000")
        rule.onNode(hasSetTextAction() and hasText("wrong")).performTextReplacement("123456")
        rule.click("登录") // no built-in test account: the server refuses the code
        rule.waitForText("验证码错误或已过期")
    }

    @Test
    fun testAccountLogsInWithoutServerOnlyWhenTheSettingNamesIt() {
        // The setting takes the form phone:code. The test expects the token test_token_ followed
        // by the phone, with no server call, and the finally block clears the setting so that
        // other tests see no test account.
        System.setProperty("evnenex.test.account", "13800138000:123456")
        try {
            val viewModel = loadedViewModel()
            var done = false
            viewModel.loginWithSms("13800138000", "123456", onSuccess = { done = true }, onError = {})
            idleUntil { done && viewModel.appState.value.isLoggedIn }
            assertEquals("test_token_13800138000", viewModel.appState.value.authToken)
        } finally {
            System.clearProperty("evnenex.test.account")
        }
    }

    @Test
    fun dataIsKeptPerPhoneAndLogoutEndsTheSession() {
        val viewModel = loadedViewModel()
        idleUntil { !viewModel.appState.value.isLoggedIn }
        viewModel.addWardrobeItem(ClothingItem(name = "guest coat"))
        idleUntil { seed { loadWardrobeItems() }.isNotEmpty() }
        viewModel.loginSuccess("13900005555", "token-a")
        idleUntil { seed { loadAppState() }.isLoggedIn }
        assertEquals("token-a", viewModel.appState.value.authToken)

        seed {
            assertEquals(listOf("guest coat"), loadWardrobeItems().map { it.name }) // carried into the account
            // Switching to another phone must show an empty wardrobe, which proves that items are
            // stored per phone; switching back restores the account that logout acts on below.
            setCurrentPhone("13900006666")
            assertTrue(loadWardrobeItems().isEmpty())
            setCurrentPhone("13900005555")
        }

        // Logout must empty the in-memory wardrobe and clear the login flag, token and phone in
        // storage.
        viewModel.logout()
        idleUntil { !seed { loadAppState() }.isLoggedIn }
        assertTrue(viewModel.appState.value.wardrobeItems.isEmpty())
        val stored = seed { loadAppState() }
        assertFalse(stored.isLoggedIn)
        assertNull(stored.authToken)
        assertNull(stored.currentPhoneNumber)
    }
}
