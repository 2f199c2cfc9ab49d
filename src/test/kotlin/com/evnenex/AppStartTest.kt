/*
 * Launches the app against a running StubApiServer and checks the first screens by their visible
 * texts, then saves a PNG of the window.
 */
package com.evnenex

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.stubs.StubApiServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): the stand-in backend on a free local port, MainActivity launched fresh,
 * the splash, then onboarding's first step; prints the texts on screen and writes
 * target/screenshots/start.png.
 */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    /**
     * The init block runs during construction, before the rule launches MainActivity, so the
     * server is already up when the app starts.
     */
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenOnboarding() {
        rule.waitForText("衣见倾心，悦己而衣")
        rule.waitForText("打造你的私人穿搭助手")
        // A matcher that accepts every node gathers all Text values currently on screen.
        val texts = rule.onAllNodes(SemanticsMatcher("any") { true }).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        println("Texts on screen: ${texts.distinct()}")
        assertTrue("通勤" in texts && "下一步" in texts && "跳过" in texts)

        val root = rule.onRoot().fetchSemanticsNode().boundsInWindow
        // The bitmap is sized to the root node's window bounds, and result stays -1 until
        // PixelCopy reports back.
        val bitmap = Bitmap.createBitmap(root.width.toInt(), root.height.toInt(), Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(rule.activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        // The PixelCopy callback is posted to the main looper, so the Robolectric looper must be
        // idled before result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PixelCopy.SUCCESS, result)
        val file = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
