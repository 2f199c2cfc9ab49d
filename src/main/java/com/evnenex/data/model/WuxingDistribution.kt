/*
 * Holds one weight per element and rescales them to shares that sum to one; normalized recomputes
 * from getTotal on every read.
 */
package com.evnenex.data.model

/**
 * 五行分布
 */
data class WuxingDistribution(
    val metal: Double,  // 金
    val wood: Double,   // 木
    val water: Double,  // 水
    val fire: Double,   // 火
    val earth: Double   // 土
) {
    // 获取总和（用于归一化）
    fun getTotal(): Double = metal + wood + water + fire + earth

    // 获取归一化后的分布（每个元素占比）
    val normalized: WuxingDistribution get() {
        val total = getTotal()
        // A zero or negative total falls back to an even 0.2 split instead of dividing by it.
        if (total <= 0) {
            return WuxingDistribution(0.2, 0.2, 0.2, 0.2, 0.2)
        }
        // E.g. weights 2,1,1,0,0 total 4, giving 0.5,0.25,0.25,0,0.
        return WuxingDistribution(
            metal = metal / total,
            wood = wood / total,
            water = water / total,
            fire = fire / total,
            earth = earth / total
        )
    }
}
