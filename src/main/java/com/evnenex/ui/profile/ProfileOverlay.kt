package com.evnenex.ui.profile

/** 用户中心子页面枚举 */
enum class ProfileOverlay {
    /**
     * Declaration order fixes each entry's ordinal and its position in entries.
     */
    Settings,       // 设置
    About,          // 关于我们
    UserAgreement,  // 用户协议
    PrivacyPolicy,  // 隐私政策
    Login,          // 登录注册
}
