/*
 * Exercises the five-element colour advice. A UI run covers today's advice, editing the profile
 * and birthday, and generating an outfit. Direct checks then cover WuxingCalculator and
 * WuxingProfileCalculator, and a last test checks that bad data from the daily advice endpoint
 * makes WuxingAIService fall back to its local advice.
 */
package com.evnenex

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnenex.data.model.ColorCategory
import com.evnenex.data.model.SkinTone
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingCalculator
import com.evnenex.data.model.WuxingDistribution
import com.evnenex.data.model.WuxingElement.EARTH
import com.evnenex.data.model.WuxingElement.FIRE
import com.evnenex.data.model.WuxingElement.METAL
import com.evnenex.data.model.WuxingElement.WATER
import com.evnenex.data.model.WuxingElement.WOOD
import com.evnenex.data.model.WuxingProfile
import com.evnenex.data.model.WuxingProfileCalculator
import com.evnenex.data.model.WuxingScene
import com.evnenex.data.model.Xiyongshen
import com.evnenex.stubs.StubApiServer
import com.evnenex.utils.WuxingAIService
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WuxingTest {
    init { StubApiServer.ensureStarted() }

    @get:Rule
    val rule = AppComposeRule()

    @Test
    fun userReadsTodaySetsAProfileAndGeneratesTodaysOutfit() {
        seedLoggedIn()
        seed { saveAppState(loadAppState().copy(selectedTab = TabItem.WUXING)) }
        val scenario = launchMain()
        rule.waitForText("大吉色：", substring = true) // the stand-in's titles; the fallback's read 大吉色（贵人色）
        rule.waitForText("请完善基础信息以获取五行适配建议")
        rule.click("编辑基础档案")
        rule.click("暖黄皮")
        rule.click("梨型")
        rule.click("职场")
        rule.click("保存档案")
        // Warm yellow skin together with the workplace scene must produce exactly this basic
        // advice.
        rule.waitForText("暖黄皮适配土行黄、水行黑，忌高饱和火行红；职场场景优先金行白、土行卡其")
        rule.waitForText("卡其（暖黄皮友好）")
        rule.click("进阶：填写生日")
        rule.click("编辑生日")
        rule.click("1995年")
        rule.click("2024年")
        rule.click("保存生日")
        rule.waitForText("喜水、火，优先推荐对应五行颜色；忌木，建议避免大面积使用") // 2024 January: wood .4, metal .2
        idleUntil { seed { loadWuxingProfile() }.birthYear == 2024 }

        rule.click("生成今日穿搭")
        rule.waitForText("今日五行穿搭")
        assertNotNull(scenario.viewModel().appState.value.wuxingOutfitCriteria)
    }

    @Test
    fun dailyCalculatorRules() {
        // GregorianCalendar counts months from 0, so month 2 is March.
        val day = WuxingCalculator.calculateDailyWuxing(GregorianCalendar(2024, 2, 15).time)
        assertEquals(METAL, day.dominantElement) // 2024*365 + 3*30 + 15 is a multiple of 5
        assertEquals(listOf(METAL, EARTH), day.greatLuckColors.map { it.element })
        assertEquals(listOf(METAL), day.goodLuckColors.map { it.element })
        assertEquals(listOf(WOOD), day.neutralColors.map { it.element })
        assertEquals(listOf(FIRE), day.avoidColors.map { it.element })
        assertEquals(ColorCategory.AVOID, day.avoidColors[0].category)
        // The trend must start on the given day: from day 30 of month index 2, index 3 falls three
        // days later on day 2 of month index 3, since March has 31 days.
        val week = WuxingCalculator.getSevenDayTrend(GregorianCalendar(2024, 2, 30).time)
        assertEquals(7, week.size)
        assertEquals(WuxingCalculator.calculateDailyWuxing(GregorianCalendar(2024, 3, 2).time).dominantElement, week[3].dominantElement)
    }

    @Test
    fun profileCalculatorRules() {
        // 2024: stem 4 (甲) -> wood .3, branch 8 -> metal .2; March -> earth .1; 8 o'clock -> fire .1
        assertEquals(WuxingDistribution(0.2, 0.3, 0.0, 0.0, 0.1), WuxingProfileCalculator.calculateWuxingDistribution(2024, 3, 1, null))
        assertEquals(0.3, WuxingProfileCalculator.calculateWuxingDistribution(2022, 3, 1, null).water, 1e-9) // stem 2 (壬)
        assertEquals(0.1, WuxingProfileCalculator.calculateWuxingDistribution(2024, 3, 1, 8).fire, 1e-9)
        // With all five shares equal, the result depends only on how ties are broken, and this
        // test pins that down.
        val tie = WuxingProfileCalculator.calculateXiyongshen(WuxingDistribution(1.0, 1.0, 1.0, 1.0, 1.0))
        assertEquals(Xiyongshen(listOf(METAL, WOOD), EARTH), tie)
        // normalized divides each share by the sum, so 2, 1, 1 over 4 gives 0.5, 0.25, 0.25; an
        // all-zero distribution must become equal fifths instead.
        assertEquals(WuxingDistribution(0.5, 0.25, 0.25, 0.0, 0.0), WuxingDistribution(2.0, 1.0, 1.0, 0.0, 0.0).normalized)
        assertEquals(WuxingDistribution(0.2, 0.2, 0.2, 0.2, 0.2), WuxingDistribution(0.0, 0.0, 0.0, 0.0, 0.0).normalized)

        val coldWorker = WuxingProfile(skinTone = SkinTone.COLD_WHITE, frequentScenes = listOf(WuxingScene.WORKPLACE))
        val basic = WuxingProfileCalculator.generateBasicLuckyColors(coldWorker)
        assertEquals(listOf(METAL, WATER), basic.map { it.element })
        // Favouring wood and fire while avoiding water turns metal, water into metal, wood, fire:
        // the avoided element is dropped and the favoured ones follow the remaining basic colours.
        val advanced = WuxingProfileCalculator.generateAdvancedLuckyColors(Xiyongshen(listOf(WOOD, FIRE), WATER), basic)
        assertEquals(listOf(METAL, WOOD, FIRE), advanced.map { it.element })
    }

    @Test
    fun invalidBackendDataFallsBackToLocalAdvice() = runBlocking {
        // This payload has no dateInfo, no titles and an empty colour list. StubApiServer's normal
        // reply would title the group 大吉色, so seeing the local title 大吉色（贵人色） proves the fallback
        // was used.
        StubApiServer.rawReplies["/api/v1/wuxing-daily-advice"] = """{"success":true,"data":{"dominantElement":"金","description":"x","greatLuckColors":{"colors":[]}}}"""
        try {
            val advice = WuxingAIService.queryDailyWuxingAdvice(GregorianCalendar(2025, 5, 6, 12, 0).time).getOrThrow()
            assertNull(advice.dateInfo)
            assertEquals("大吉色（贵人色）", advice.greatLuckColors!!.title)
        } finally {
            // rawReplies lives in a shared object, so it is cleared for the tests that run
            // afterwards.
            StubApiServer.rawReplies.clear()
        }
    }
}
