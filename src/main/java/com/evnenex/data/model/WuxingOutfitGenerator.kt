/*
 * Picks wardrobe items whose tags or names match a set of lucky colours and assembles them into
 * one outfit. generateOutfit first calls filterClothingByWuxing, which uses matchesColor for every
 * colour test. The filtered items are split by category into a dress or a top and bottom, an extra
 * coat or jacket, up to two accessories and shoes. The outfit is then labelled with today's date,
 * the great-luck colours and the season of the current month.
 */
package com.evnenex.data.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 五行穿搭引擎 - 按五行吉凶色从衣橱中挑选衣服并组合穿搭
 */
object WuxingOutfitGenerator {

    /**
     * 根据五行配置从衣橱中筛选衣服
     */
    fun filterClothingByWuxing(
        wardrobeItems: List<ClothingItem>,
        criteria: WuxingOutfitCriteria
    ): List<ClothingItem> {
        // Insertion order is kept, so great-luck matches come before good-luck ones, and the
        // contains checks stop an item matching several colours from being added twice.
        val result = mutableListOf<ClothingItem>()

        // 按优先级筛选
        // 1. 优先选择大吉色
        criteria.greatLuckColors.forEach { color ->
            wardrobeItems.filter { matchesColor(it, color) }.forEach {
                if (!result.contains(it)) result.add(it)
            }
        }

        // 2. 其次选择吉色
        criteria.goodLuckColors.forEach { color ->
            wardrobeItems.filter { matchesColor(it, color) && !result.contains(it) }.forEach {
                result.add(it)
            }
        }

        // 3. 如果没有匹配，补充平色
        if (result.isEmpty()) {
            // Neutral colours are tried only when no great-luck or good-luck item matched at all.
            // The avoid filter runs afterwards, so if it removes every lucky match the result is
            // empty and neutral items are still not added.
            criteria.neutralColors.forEach { color ->
                wardrobeItems.filter { matchesColor(it, color) }.forEach {
                    if (!result.contains(it)) result.add(it)
                }
            }
        }

        // 4. 排除忌色
        return result.filter { clothing ->
            criteria.avoidColors.none { color ->
                matchesColor(clothing, color)
            }
        }
    }

    /**
     * 判断衣服是否匹配某个颜色
     */
    fun matchesColor(item: ClothingItem, colorName: String): Boolean {
        // 检查标签
        if (item.tags.any { it.contains(colorName) || colorName.contains(it) }) {
            // Containment is checked both ways, so a tag "白" matches the colour "白色" because the
            // colour name contains the tag.
            return true
        }

        // 检查名称
        if (item.name.contains(colorName) || colorName.contains(item.name)) {
            return true
        }

        // 颜色别名匹配
        val colorAliases = mapOf(
            "白色" to listOf("白", "米白", "象牙白", "雪白"),
            "银色" to listOf("银", "灰银"),
            "灰色" to listOf("灰", "深灰", "浅灰", "炭灰"),
            "米白" to listOf("米", "米色", "米白", "象牙"),
            "黄色" to listOf("黄", "金黄", "柠檬黄", "土黄"),
            "咖色" to listOf("咖", "咖啡", "棕色"),
            "棕色" to listOf("棕", "咖啡", "褐色"),
            "褐色" to listOf("褐", "咖啡", "棕色"),
            "焦糖色" to listOf("焦糖", "咖啡", "棕色"),
            "绿色" to listOf("绿", "青", "草绿", "橄榄绿"),
            "青色" to listOf("青", "绿", "蓝绿"),
            "黑色" to listOf("黑", "深黑", "炭黑"),
            "深蓝色" to listOf("深蓝", "蓝", "海军蓝")
        )

        // Colours missing from the alias table get no aliases, leaving only the direct tag and
        // name checks above.
        val aliases = colorAliases[colorName] ?: emptyList()
        // Alias matching runs one way only. For example, an item named "海军蓝外套" matches "深蓝色"
        // through the alias "海军蓝".
        return aliases.any { alias ->
            item.name.contains(alias) || item.tags.any { it.contains(alias) }
        }
    }

    /**
     * 生成一套完整穿搭
     */
    fun generateOutfit(
        wardrobeItems: List<ClothingItem>,
        criteria: WuxingOutfitCriteria
    ): Outfit? {
        val filteredItems = filterClothingByWuxing(wardrobeItems, criteria)
        // Returns null when no item survives filtering.
        if (filteredItems.isEmpty()) return null

        // 按品类分组
        val tops = filteredItems.filter { it.category in listOf(ClothingCategory.TOP, ClothingCategory.SHIRT, ClothingCategory.JACKET, ClothingCategory.COAT) }
        // Dresses count as bottoms here, which is how the dress lookup below finds them.
        val bottoms = filteredItems.filter { it.category in listOf(ClothingCategory.PANTS, ClothingCategory.SKIRT, ClothingCategory.DRESS) }
        val accessories = filteredItems.filter { it.category in listOf(ClothingCategory.HAT, ClothingCategory.SCARF, ClothingCategory.ACCESSORY) }
        val shoes = filteredItems.filter { it.category == ClothingCategory.SHOES }

        // 随机组合
        val outfitItems = mutableListOf<ClothingItem>()

        // 下装（连衣裙或上下装）
        val dress = bottoms.firstOrNull { it.category == ClothingCategory.DRESS }
        // The first dress in filtered order is used rather than a random one, and no separate top
        // or bottom is added alongside it.
        if (dress != null) {
            outfitItems.add(dress)
        } else {
            // 上装
            tops.randomOrNull()?.let { outfitItems.add(it) }
            // 下装
            bottoms.randomOrNull()?.let { outfitItems.add(it) }
        }

        // 外套
        tops.firstOrNull { (it.category == ClothingCategory.COAT || it.category == ClothingCategory.JACKET) && it !in outfitItems }?.let {
            // The first coat or jacket not already worn as the top is added whether or not a dress was chosen.
            outfitItems.add(it)
        }

        // 配饰
        accessories.take(2).forEach { outfitItems.add(it) }

        // 鞋
        shoes.randomOrNull()?.let { outfitItems.add(it) }

        // 确保至少有一件衣服
        if (outfitItems.isEmpty()) return null

        val dateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
        val outfitName = "五行搭配 ${dateFormat.format(Date())}"

        val wuxingNotes = buildString {
            append("今日大吉色：")
            append(criteria.greatLuckColors.joinToString("、"))
        }

        return Outfit(
            name = outfitName,
            items = outfitItems,
            highlight = wuxingNotes,
            season = getCurrentSeason()
        )
    }

    private fun getCurrentSeason(): Season {
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. December, January and
        // February fall through to WINTER.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        return when (month) {
            in 3..5 -> Season.SPRING
            in 6..8 -> Season.SUMMER
            in 9..11 -> Season.AUTUMN
            else -> Season.WINTER
        }
    }
}
