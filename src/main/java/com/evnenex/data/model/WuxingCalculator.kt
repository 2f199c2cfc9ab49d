/*
 * Turns a calendar date into a day's outfit color advice based on the five elements.
 * calculateDailyWuxing reduces the date to one dominant WuxingElement. createWuxingInfo then uses
 * that element's generatingElements and restrainingElements to build four color groups. Each group
 * entry comes from createColorAdvice, which combines fixed per-element material, scene and
 * avoid-point lists with category-specific explanation text. The object holds no mutable state, so
 * its public functions can be called in any order.
 */
package com.evnenex.data.model

import java.util.Calendar
import java.util.Date

/**
 * 五行穿搭计算器
 * 根据传统五行理论计算当日穿搭建议
 */
object WuxingCalculator {

    /**
     * 计算每日五行属性
     * 基于日期区间的简化理论
     */
    fun calculateDailyWuxing(date: Date = Date()): DailyWuxingInfo {
        // Calendar.getInstance() uses the default time zone, so the year, month and day read below
        // depend on the device's zone for the same Date.
        val calendar = Calendar.getInstance().apply { time = date }
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // 基于日期计算五行属性（简化理论）
        val dayNumber = year * 365 + month * 30 + day
        // dayNumber is always positive here, so the remainder is 0 to 4. Example: 2024-03-15 gives
        // 738760 + 90 + 15 = 738865, remainder 0, METAL. Month boundaries do not advance the cycle
        // evenly: Jan 31 (30 + 31) and Feb 1 (60 + 1) both add 61, so both days get the same
        // element.
        val wuxingType = when (dayNumber % 5) {
            0 -> WuxingElement.METAL
            1 -> WuxingElement.WOOD
            2 -> WuxingElement.WATER
            3 -> WuxingElement.FIRE
            else -> WuxingElement.EARTH
        }

        return createWuxingInfo(date, wuxingType)
    }

    /**
     * 获取近7天五行属性走势
     */
    fun getSevenDayTrend(startDate: Date = Date()): List<DailyWuxingInfo> {
        val trends = mutableListOf<DailyWuxingInfo>()

        // There are seven iterations, and offset 0 is startDate itself, so the list starts with
        // the given day.
        for (i in 0..6) {
            // Each day uses a fresh Calendar built from startDate plus i. DAY_OF_YEAR addition
            // rolls over into the next year, for example when starting on Dec 28.
            val tempCalendar = Calendar.getInstance().apply {
                time = startDate
                add(Calendar.DAY_OF_YEAR, i)
            }
            trends.add(calculateDailyWuxing(tempCalendar.time))
        }

        return trends
    }

    /**
     * 创建五行信息
     */
    private fun createWuxingInfo(date: Date, dominantElement: WuxingElement): DailyWuxingInfo {
        // 根据主五行和生克关系生成建议
        val recommendedElements = listOf(dominantElement) + dominantElement.generatingElements
        // This produces one GREAT_LUCK entry per recommended element: the dominant element first,
        // then its generating elements in their given order.
        val recommendedColors = recommendedElements.map { element ->
            createColorAdvice(element, ColorCategory.GREAT_LUCK, dominantElement)
        }

        // 与主五行同属的辅色
        val sameElementColors = listOf(createColorAdvice(dominantElement, ColorCategory.GOOD_LUCK, dominantElement))

        // 克日吉色：非当日五行支持的、非被克的颜色，中性，默认推荐1个
        val neutralElements = WuxingElement.entries.filter { element ->
            !recommendedElements.contains(element) &&
            !dominantElement.restrainingElements.contains(element)
        }
        // The filter keeps WuxingElement.entries declaration order, so this picks the first
        // remaining element. If every element is recommended or restrained, the list is empty.
        val neutralColors = neutralElements.take(1).map { element ->
            createColorAdvice(element, ColorCategory.NEUTRAL, dominantElement)
        }

        // 当日忌色（被主五行克，无大吉/好运）
        val avoidColors = dominantElement.restrainingElements.map { element ->
            createColorAdvice(element, ColorCategory.AVOID, dominantElement)
        }

        // 生成建议描述
        val generatingName = dominantElement.generatingElements.firstOrNull()?.displayName ?: ""
        // Only the first generating and first restraining element are named. An empty name drops
        // its clause, so the text can shrink to just "今日X旺".
        val restrainingName = dominantElement.restrainingElements.firstOrNull()?.displayName ?: ""
        val description = "今日${dominantElement.displayName}旺" +
            (if (generatingName.isEmpty()) "" else "，宜补${generatingName}生${dominantElement.displayName}") +
            (if (restrainingName.isEmpty()) "" else "、忌${restrainingName}克${dominantElement.displayName}")

        // This short label depends only on the dominant element.
        val fiveElementName = "今日五行属${dominantElement.displayName}"

        return DailyWuxingInfo(
            date = date,
            dominantElement = dominantElement,
            greatLuckColors = recommendedColors,
            goodLuckColors = sameElementColors,
            neutralColors = neutralColors,
            avoidColors = avoidColors,
            description = description,
            shortDescription = fiveElementName
        )
    }

    /**
     * 创建五行色彩建议
     * @param element 五行元素
     * @param category 颜色类型
     * @param dominantElement 每日主导五行（用于生成原理说明）
     */
    private fun createColorAdvice(element: WuxingElement, category: ColorCategory, dominantElement: WuxingElement): WuxingColorAdvice {
        // Only the two lucky categories get a matching ratio. NEUTRAL and AVOID advice carries
        // null.
        val ratio = when (category) {
            ColorCategory.GREAT_LUCK -> "60%主色"
            ColorCategory.GOOD_LUCK -> "30%辅色"
            ColorCategory.NEUTRAL -> null
            ColorCategory.AVOID -> null
        }

        val scenes = getSuitableScenes(element)
        val avoidPoints = getAvoidPoints(element, category)
        // The three parts map in order to principle, meaning and suggestion in the returned
        // advice.
        val (generatedReason, principleMeaning, conflictWarning) = getPrincipleMeaningSuggestion(dominantElement, element, category)

        return WuxingColorAdvice(
            element = element,
            category = category,
            colorName = element.colorName,
            color = element.color,
            materialSuggestions = getMaterialSuggestions(element),
            matchingRatio = ratio,
            suitableScenes = scenes,
            avoidPoints = avoidPoints,
            principle = generatedReason,
            meaning = principleMeaning,
            suggestion = conflictWarning
        )
    }

    /**
     * 获取生成原理、含义与建议
     * @return Triple(生克原理展示, 含义解读, 冲突预警)
     */
    private fun getPrincipleMeaningSuggestion(dominantElement: WuxingElement, element: WuxingElement, category: ColorCategory): Triple<String, String, String?> {
        val dominantName = dominantElement.displayName
        // Only the first generating element is used. An empty name leaves the GREAT_LUCK text
        // starting with "生".
        val generatingName = dominantElement.generatingElements.firstOrNull()?.displayName ?: ""

        return when (category) {
            // The GREAT_LUCK and GOOD_LUCK texts use only the dominant element's name, so every
            // entry in those groups shares the same text.
            ColorCategory.GREAT_LUCK -> {
                Triple(
                    "${generatingName}生${dominantName}, 大环境生助你, 办事易成, 开心轻松",
                    "易招贵人相助, 人缘与异性缘提升, 发挥才能更顺畅",
                    null
                )
            }
            ColorCategory.GOOD_LUCK -> {
                Triple(
                    "与当日五行同属${dominantName}, 为比肩关系",
                    "幸运眷顾, 行事顺利, 利于合作洽谈与利益分配",
                    null
                )
            }
            // The NEUTRAL text names the advised element as restraining the dominant one.
            ColorCategory.NEUTRAL -> {
                Triple(
                    "${element.displayName}克${dominantName}, 克者为财",
                    "做事较累, 但付出终有收获",
                    null
                )
            }
            // AVOID is the only category whose third value, the warning, is non-null.
            ColorCategory.AVOID -> {
                Triple(
                    "${dominantName}克${element.displayName}, 你去生大环境, 万事较累且易遇阻碍",
                    "可能压抑运势, 影响心情和效率",
                    "尽量避免大面积使用, 可作为小面积点缀"
                )
            }
        }
    }

    /**
     * 获取对应五行的材质建议
     */
    private fun getMaterialSuggestions(element: WuxingElement): List<String> {
        // Both this when and the one in getSuitableScenes have no else branch. Adding a
        // WuxingElement entry will not compile until both are extended.
        return when (element) {
            WuxingElement.METAL -> listOf("挺括西装料", "金属感面料", "棉麻")
            WuxingElement.WOOD -> listOf("棉麻", "针织", "森系面料")
            WuxingElement.WATER -> listOf("丝绸", "雪纺", "垂坠感面料")
            WuxingElement.FIRE -> listOf("亮面面料", "丝绒", "针织")
            WuxingElement.EARTH -> listOf("粗花呢", "亚麻", "毛呢")
        }
    }

    /**
     * 获取色彩适用场景
     */
    private fun getSuitableScenes(element: WuxingElement): List<String> {
        return when (element) {
            WuxingElement.METAL -> listOf("职场", "正式谈判")
            WuxingElement.WOOD -> listOf("休闲", "出游", "春季")
            WuxingElement.WATER -> listOf("商务休闲", "夏季", "冬季")
            WuxingElement.FIRE -> listOf("约会", "聚会", "节日")
            WuxingElement.EARTH -> listOf("职场", "长辈会面", "秋季")
        }
    }

    /**
     * 获取避坑要点
     */
    private fun getAvoidPoints(element: WuxingElement, category: ColorCategory): List<String> {
        // The result may be empty, for example for METAL, WATER or EARTH outside the AVOID
        // category.
        val points = mutableListOf<String>()

        // The AVOID notice is added first, so it comes before any element-specific note.
        if (category == ColorCategory.AVOID) {
            points.add("今日忌色，建议避免大面积使用")
        }

        // 根据具体颜色给出避坑建议
        when (element) {
            WuxingElement.WOOD -> points.add("暖黄皮慎选高饱和")
            WuxingElement.FIRE -> points.add("忌荧光调，黄黑皮慎选")
            else -> {}
        }

        return points
    }
}
