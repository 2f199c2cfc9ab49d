/*
 * Holds the app's screen, wardrobe, profile and login state in one mutable data class, with
 * first-launch defaults: empty lists, spring season, home tab, no photos, logged out.
 */
package com.evnenex.data.model

/**
 * Because modelPhoto and userAvatar are ByteArray, the generated equals and hashCode compare them
 * by reference, not content.
 */
data class AppState(
    var wardrobeItems: List<ClothingItem> = emptyList(),
    var outfitItems: List<Outfit> = emptyList(),
    var isFirstLaunch: Boolean = true,
    var showSplashScreen: Boolean = true,
    var selectedStyleTags: Set<String> = emptySet(),
    var currentSeason: Season = Season.SPRING,
    var selectedTab: TabItem = TabItem.HOME,
    var modelPhoto: ByteArray? = null,
    var hasModelPhoto: Boolean = false,
    var userAvatar: ByteArray? = null,
    var userNickname: String = "用户",
    var wuxingOutfitCriteria: WuxingOutfitCriteria? = null,
    var wuxingProfile: WuxingProfile = WuxingProfile(),
    // 登录状态
    var isLoggedIn: Boolean = false,
    var authToken: String? = null,
    var currentPhoneNumber: String? = null
)
