/*
 * Holds the helpers the Compose tests share: waiting for text and clicking it, writing storage
 * through AppRepository before a launch, and launching MainActivity. Every launched scenario is
 * tracked so that AppComposeRule can close it. The rest answer image pickers through activity
 * shadows and run the main looper until a condition holds; tests seed first, then launch, then
 * wait on the screen or on storage.
 */
package com.evnenex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evnenex.data.repository.AppRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Waits (up to 10 s) until a node shows the text. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
    // waitUntil throws ComposeTimeoutException when time runs out; it is rethrown as an
    // AssertionError that lists every text on the screen, to show what appeared instead.
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
} catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
    throw AssertionError("'$text' not shown; the screen shows: " + screenTexts(), e)
}

/**
 * Matches every node in the unmerged tree, so texts inside merged buttons are listed one by one;
 * nodes without a Text property add nothing.
 */
fun ComposeTestRule.screenTexts(): List<String> = onAllNodes(androidx.compose.ui.test.SemanticsMatcher("any") { true }, true)
    .fetchSemanticsNodes().flatMap { node ->
        node.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.orEmpty().map { it.text }
    }.distinct()

fun ComposeTestRule.click(text: String) {
    waitForText(text)
    // performScrollTo fails for a node outside a scrollable container, and runCatching ignores
    // that; onNodeWithText fails unless exactly one node has this exact text.
    onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    waitForIdle()
}

/** Writes to the app's own storage before the activity starts, as an earlier session would have. */
fun <T> seed(block: suspend AppRepository.() -> T): T =
    runBlocking { AppRepository(ApplicationProvider.getApplicationContext()).block() }

/**
 * Holds the scenarios that have been launched and not yet closed, shared by every test in the
 * process.
 */
private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/** Launches MainActivity afresh; one that an earlier call left open is closed first. */
fun launchMain(): ActivityScenario<MainActivity> {
    closeLaunched()
    return ActivityScenario.launch(MainActivity::class.java).also { launched += it }
}

private fun closeLaunched() {
    launched.forEach { it.close() }
    launched.clear()
}

/** The compose rule of the tests, which also closes the activities a test launched when it ends. */
class AppComposeRule(private val compose: ComposeTestRule = androidx.compose.ui.test.junit4.createEmptyComposeRule()) : ComposeTestRule by compose {
    override fun apply(base: org.junit.runners.model.Statement, description: org.junit.runner.Description) =
        compose.apply(object : org.junit.runners.model.Statement() {
            // Closes the activities in a finally block inside the compose rule's statement, so
            // they close even when the test fails and before the compose rule tears down.
            override fun evaluate() = try { base.evaluate() } finally { closeLaunched() }
        }, description)
}

/** A real PNG of one colour. */
fun pngBytes(color: Int = Color.RED, width: Int = 60, height: Int = 80): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // PNG is lossless, so the quality of 100 has no effect.
    return java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}

/** Answers the picker (or camera) that the app started last with a file holding the bytes. */
fun ActivityScenario<MainActivity>.deliverImage(bytes: ByteArray) = onActivity { activity ->
    val file = File.createTempFile("picked", ".png").apply { writeBytes(bytes) }
    val shadow = shadowOf(activity)
    // Takes and consumes the last activity started for a result, so the app must have opened a
    // picker first, and each picker can be answered only once.
    val started = shadow.nextStartedActivityForResult
    shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** Runs the main looper until the condition holds (up to 10 s), for view model work off the UI. */
fun idleUntil(condition: () -> Boolean) {
    // 200 rounds of 50 ms make up the ten seconds. idle runs the tasks queued on the main looper,
    // and the sleep gives background work time to post more.
    repeat(200) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("condition not met in 10 s")
}

/** Answers a multiple-image picker with one file per picture. */
fun ActivityScenario<MainActivity>.deliverImages(images: List<ByteArray>) = onActivity { activity ->
    val uris = images.map { Uri.fromFile(File.createTempFile("picked", ".png").apply { writeBytes(it) }) }
    // Needs at least one image: the first picture creates the ClipData and the rest are added to
    // it as items.
    val clip = android.content.ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
    val shadow = shadowOf(activity)
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
}

/** A logged-in user with a model photo and these wardrobe items. */
fun seedLoggedIn(vararg items: com.evnenex.data.model.ClothingItem) = seed {
    // The phone is set first so that the state, photo and items are written for that phone.
    setCurrentPhone("13900007777")
    saveAppState(com.evnenex.data.model.AppState(isFirstLaunch = false, isLoggedIn = true, authToken = "t", hasModelPhoto = true))
    saveModelPhoto(pngBytes(Color.BLUE, 120, 160))
    saveWardrobeItems(items.toList())
}

/** The activity's own view model, as MainActivity created it. */
fun ActivityScenario<MainActivity>.viewModel(): com.evnenex.ui.viewmodel.AppViewModel {
    var vm: com.evnenex.ui.viewmodel.AppViewModel? = null
    onActivity { vm = androidx.lifecycle.ViewModelProvider(it)[com.evnenex.ui.viewmodel.AppViewModel::class.java] }
    return vm!!
}

/** A view model whose initial load from storage has finished. */
fun loadedViewModel(): com.evnenex.ui.viewmodel.AppViewModel {
    val viewModel = com.evnenex.ui.viewmodel.AppViewModel(ApplicationProvider.getApplicationContext())
    // Runs a fixed ten rounds of looper idling with 50 ms sleeps, about half a second, and checks
    // no condition; callers that need a particular state then use idleUntil.
    repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50) }
    return viewModel
}
