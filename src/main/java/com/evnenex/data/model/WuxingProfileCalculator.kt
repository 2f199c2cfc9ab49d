/*
 * Computes a five-element weighting from birth year, month and hour, then picks the two
 * lowest-weighted elements as favoured and the highest as avoided. It also turns a profile's skin
 * tone and scenes into advice text and colour cards. The intended chain is
 * calculateWuxingDistribution, then calculateXiyongshen, whose result feeds generateAdvancedAdvice
 * and generateAdvancedLuckyColors. generateAdvancedLuckyColors also takes the list returned by
 * generateBasicLuckyColors. The object holds no state, so calls are independent.
 */
package com.evnenex.data.model

/**
 * 五行档案生成工具类
 *
 * 基于出生年/月/时计算五行分布、喜用神，
 * 生成个性化穿搭建议和幸运色推荐
 */
object WuxingProfileCalculator {

    /**
     * 生成基础穿搭建议
     *
     * 根据肤色和场景生成基础穿搭建议
     *
     * @param profile 用户五行档案
     * @returns 基础穿搭建议文本
     */
    fun generateBasicAdvice(profile: WuxingProfile): String {
        // Skin tone, body type and at least one scene are all required, and a missing one returns
        // the same prompt text in place of advice.
        val skinTone = profile.skinTone ?: return "请完善基础信息以获取五行适配建议"
        profile.bodyType ?: return "请完善基础信息以获取五行适配建议"
        if (profile.frequentScenes.isEmpty()) return "请完善基础信息以获取五行适配建议"

        // Points keep a fixed order (skin tone first, then workplace, then dating) and are joined
        // with a full-width semicolon.
        val advicePoints = mutableListOf<String>()

        // 基于肤色推荐
        when (skinTone) {
            SkinTone.COLD_WHITE -> advicePoints.add("冷白皮适配金行白、水行黑，忌高饱和火行红")
            SkinTone.WARM_YELLOW -> advicePoints.add("暖黄皮适配土行黄、水行黑，忌高饱和火行红")
            SkinTone.YELLOW_BLACK -> advicePoints.add("黄黑皮适配土行卡其、水行深灰，忌高饱和火行红")
        }

        // 基于场景补充
        if (profile.frequentScenes.contains(WuxingScene.WORKPLACE)) {
            advicePoints.add("职场场景优先金行白、土行卡其")
        }
        if (profile.frequentScenes.contains(WuxingScene.DATING)) {
            advicePoints.add("约会场景可少量用火行酒红点缀")
        }

        return advicePoints.joinToString("；")
    }

    /**
     * 计算五行分布
     *
     * 规则：
     * - 年份尾数：权重0.3
     * - 年份除12余数：权重0.2
     * - 月份：权重0.1
     * - 时辰：权重0.1（缺失则不计入）
     *
     * @param year 公历年
     * @param month 公历月（1-12）
     * @param day 公历日（1-31），当前未参与计算
     * @param hour 公历时（0-23），可选，缺失则不考虑时辰
     * @returns WuxingDistribution 五行分布（未归一化）
     */
    fun calculateWuxingDistribution(
        year: Int,
        month: Int,
        day: Int,
        hour: Int?
    ): WuxingDistribution {
        var wood = 0.0
        var fire = 0.0
        var earth = 0.0
        var metal = 0.0
        var water = 0.0

        // Negative years give a negative remainder, which matches no branch and adds nothing.
        // Example: 2024 % 10 = 4 (甲), so wood +0.3.
        val yearStem = year % 10

        // 年份尾数
        when (yearStem) {
            0, 1 -> metal += 0.3
            2, 3 -> water += 0.3
            4, 5 -> wood += 0.3
            6, 7 -> fire += 0.3
            8, 9 -> earth += 0.3
        }

        // Remainders 0 to 11 are all listed, so else runs only for negative years, which add earth
        // +0.2, unlike the stem step; for example, 2024 % 12 = 8 gives metal +0.2.
        val yearBranch = year % 12

        // 年份除12余数
        when (yearBranch) {
            0, 1, 8, 9 -> metal += 0.2
            2, 3, 10, 11 -> wood += 0.2
            4, 5 -> water += 0.2
            6, 7 -> fire += 0.2
            else -> earth += 0.2
        }

        // 月份
        when (month) {
            // Months 3, 6, 9 and 12, and any value outside 1 to 12, fall through to earth +0.1.
            1, 2 -> wood += 0.1
            4, 5 -> fire += 0.1
            7, 8 -> metal += 0.1
            10, 11 -> water += 0.1
            else -> earth += 0.1
        }

        // 时辰（缺失或23点不计入）
        when (hour) {
            in 3..6 -> wood += 0.1
            in 7..10 -> fire += 0.1
            in 11..14 -> earth += 0.1
            in 15..18 -> metal += 0.1
            in 19..22 -> water += 0.1
            in 0..2 -> water += 0.1
        }

        // Arguments go in metal, wood, water, fire, earth order, and the total is 0.7 when an hour
        // is counted, otherwise 0.6; for example, 2024, month 3, hour 8 gives wood 0.3, metal 0.2,
        // earth 0.1, fire 0.1, water 0.
        return WuxingDistribution(metal, wood, water, fire, earth)
    }

    /**
     * 计算喜用神
     *
     * @param distribution 五行分布
     * @returns Xiyongshen 喜用神
     */
    fun calculateXiyongshen(distribution: WuxingDistribution): Xiyongshen {
        val normalized = distribution.normalized
        // sortedBy is stable, so tied shares keep this list order; if fire and earth tie, fire
        // ranks lower and is favoured first.
        val sortedWuxing = listOf(
            WuxingElement.METAL to normalized.metal,
            WuxingElement.WOOD to normalized.wood,
            WuxingElement.WATER to normalized.water,
            WuxingElement.FIRE to normalized.fire,
            WuxingElement.EARTH to normalized.earth
        ).sortedBy { it.second }

        // 占比最低的两个为喜用神
        val favoriteElements = sortedWuxing.take(2).map { it.first }
        // 占比最高的为忌神
        val avoidElement = sortedWuxing.last().first

        // The list always has five entries, so two favourites and a non-null avoided element are
        // always returned from here.
        return Xiyongshen(favoriteElements, avoidElement)
    }

    /**
     * 生成进阶穿搭建议
     *
     * @param xiyongshen 喜用神
     * @returns 进阶穿搭建议文本
     */
    fun generateAdvancedAdvice(xiyongshen: Xiyongshen): String {
        // Returns an empty string when there are no favourites and no avoided element.
        val advicePoints = mutableListOf<String>()

        // 基于喜用神推荐
        if (xiyongshen.favoriteElements.isNotEmpty()) {
            val elementsStr = xiyongshen.favoriteElements.joinToString("、") { it.displayName }
            advicePoints.add("喜${elementsStr}，优先推荐对应五行颜色")
        }

        // 基于忌神提醒
        xiyongshen.avoidElement?.let {
            advicePoints.add("忌${it.displayName}，建议避免大面积使用")
        }

        return advicePoints.joinToString("；")
    }

    /**
     * 生成基础幸运色推荐
     *
     * @param profile 用户五行档案
     * @returns 幸运色卡片列表
     */
    fun generateBasicLuckyColors(profile: WuxingProfile): List<LuckyColorCard> {
        // Unlike generateBasicAdvice, body type is not required here.
        val skinTone = profile.skinTone ?: return emptyList()
        if (profile.frequentScenes.isEmpty()) return emptyList()
        val colors = mutableListOf<LuckyColorCard>()

        // 基础色（肤色适配）
        when (skinTone) {
            SkinTone.COLD_WHITE -> {
                colors.add(LuckyColorCard(WuxingElement.METAL, "米白", WuxingElement.METAL.color, "冷白皮友好"))
                colors.add(LuckyColorCard(WuxingElement.WATER, "深灰", WuxingElement.WATER.color, "冷白皮友好"))
            }
            SkinTone.WARM_YELLOW, SkinTone.YELLOW_BLACK -> {
                colors.add(LuckyColorCard(WuxingElement.EARTH, "卡其", WuxingElement.EARTH.color, "暖黄皮友好"))
                colors.add(LuckyColorCard(WuxingElement.WATER, "深灰", WuxingElement.WATER.color, "暖黄皮友好"))
            }
        }

        // 通勤色（职场场景）
        if (profile.frequentScenes.contains(WuxingScene.WORKPLACE)) {
            colors.add(LuckyColorCard(WuxingElement.METAL, "米白", WuxingElement.METAL.color, "职场必备"))
        }

        // 约会色（约会场景）
        if (profile.frequentScenes.contains(WuxingScene.DATING)) {
            colors.add(LuckyColorCard(WuxingElement.FIRE, "酒红", WuxingElement.FIRE.color, "约会推荐"))
        }

        // 去重后返回（最多4个）
        return colors.distinctBy { it.element }.take(4)
    }

    /**
     * 生成进阶幸运色推荐
     *
     * @param xiyongshen 喜用神
     * @param basic 基础幸运色列表
     * @returns 合并后的幸运色卡片列表
     */
    fun generateAdvancedLuckyColors(
        xiyongshen: Xiyongshen,
        basic: List<LuckyColorCard>
    ): List<LuckyColorCard> {
        // Works on a copy, leaving the caller's list unchanged; basic cards come first, so they
        // survive the later cut to five ahead of added favourites.
        val colors = basic.toMutableList()

        // 补充喜用神对应颜色
        for (element in xiyongshen.favoriteElements) {
            // Adds a favourite only if no card already has that element, using the element's own
            // colour name; the avoided element is filtered out after this step, including from
            // basic cards.
            if (!colors.any { it.element == element }) {
                colors.add(LuckyColorCard(element, element.colorName, element.color, "喜用神"))
            }
        }

        // 避免忌神色卡片（最多5个）
        return colors.filter { it.element != xiyongshen.avoidElement }
            .take(5)
    }
}
