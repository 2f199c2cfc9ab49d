package com.evnenex.data.model

/**
 * 个人五行配置
 */
data class WuxingProfile(
    // === 基础配置 ===
    var skinTone: SkinTone? = null,           // 肤色
    var bodyType: BodyType? = null,            // 体型
    var frequentScenes: List<WuxingScene> = emptyList(),  // 常去场景（可多选）

    // === 生日信息（可选）===
    var birthYear: Int? = null,
    var birthMonth: Int? = null,
    var birthDay: Int? = null,
    var birthHour: Int? = null
) {
    /**
     * 是否有完整的基础配置
     */
    val hasBasicProfile: Boolean
        get() = skinTone != null && bodyType != null && frequentScenes.isNotEmpty()

    /**
     * 是否有高级配置（有生日）
     */
    val hasAdvancedProfile: Boolean
        get() = birthYear != null && birthMonth != null && birthDay != null
}
