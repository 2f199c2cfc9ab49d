/*
 * Chooses the top-level screen from the AppViewModel's appState and draws the tabbed main
 * interface. MainScreen checks the flags in a fixed order: splash, then first launch (onboarding),
 * then login state, then the main tabs. MainTabView collects the same state flow and shows the
 * view for selectedTab. BottomNavigationBar only reads the current tab and reports taps through
 * its callback, which calls updateSelectedTab. The changed state then recomposes both composables.
 * All state lives in the view model; these functions only read it and call its methods.
 */
package com.evnenex.ui

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnenex.R
import com.evnenex.data.model.TabItem
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.auth.PhoneLoginView
import com.evnenex.ui.home.HomeView
import com.evnenex.ui.onboarding.OnboardingView
import com.evnenex.ui.outfit.OutfitCollectionView
import com.evnenex.ui.profile.ProfileView
import com.evnenex.ui.splash.SplashScreenView
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.ui.wardrobe.WardrobeView
import com.evnenex.ui.wuxing.WuxingHomeView
import kotlinx.coroutines.delay

/**
 * 主界面
 * 包含启动页、引导页和主应用界面
 */
@Composable
fun MainScreen(viewModel: AppViewModel) {
    // collectAsState recomposes MainScreen on every new appState, so the log line below runs on
    // each recomposition, not just once.
    val appState by viewModel.appState.collectAsState()
    
    // 调试信息
    Log.d("MainScreen", "isFirstLaunch: ${appState.isFirstLaunch}, showSplashScreen: ${appState.showSplashScreen}")
    
    // 启动页自动跳转
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once when MainScreen enters composition, so this flag is
        // read only at that moment. If it is false then and becomes true later, no timer starts.
        if (appState.showSplashScreen) {
            // If MainScreen leaves composition during these 1500 ms, the coroutine is cancelled
            // and hideSplashScreen is not called.
            delay(1500) // 显示1.5秒启动页
            viewModel.hideSplashScreen()
        }
    }
    
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Branch order sets priority. Splash wins over everything, and isFirstLaunch wins over
        // login. For example, showSplashScreen=false, isFirstLaunch=true and isLoggedIn=true still
        // shows onboarding. Login state matters only once both earlier flags are false.
        if (appState.showSplashScreen) {
            // 启动页
            SplashScreenView()
        } else if (appState.isFirstLaunch) {
            // 引导页
            OnboardingView(
                viewModel = viewModel,
                onComplete = {
                    Log.d("MainScreen", "Onboarding completed, calling setFirstLaunch(true)")
                    viewModel.setFirstLaunch(true)
                },
                onStyleSelected = { selectedStyles ->
                    viewModel.updateSelectedStyleTags(selectedStyles)
                }
            )
        } else if (!appState.isLoggedIn) {
            // 手机号登录（已跳过引导页）
            PhoneLoginView(
                viewModel = viewModel,
                onLoginSuccess = {
                }
            )
        } else {
            // 主界面
            MainTabView(viewModel)
        }
    }
}

/**
 * 主标签视图
 */
@Composable
fun MainTabView(viewModel: AppViewModel) {
    // This separate collection lets a tab change recompose the tab area without going through
    // MainScreen's branches.
    val appState by viewModel.appState.collectAsState()
    
    // Scaffold reports the bottom bar's space through paddingValues. Applying it to the Box keeps
    // tab content from drawing under the bar.
    Scaffold(
        bottomBar = {
            BottomNavigationBar(
                currentTab = appState.selectedTab,
                onTabSelected = { viewModel.updateSelectedTab(it) }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // Switching tabs removes the previous view from composition, so state it keeps with
            // remember is lost. State that must survive a tab switch has to live in the view
            // model.
            when (appState.selectedTab) {
                TabItem.HOME -> HomeView(viewModel)
                TabItem.WARDROBE -> WardrobeView(viewModel)
                TabItem.OUTFIT -> OutfitCollectionView(viewModel)
                TabItem.WUXING -> WuxingHomeView(viewModel)
                TabItem.PROFILE -> ProfileView(viewModel)
            }
        }
    }
}

/**
 * 底部导航栏
 */
@Composable
fun BottomNavigationBar(
    currentTab: TabItem,
    onTabSelected: (TabItem) -> Unit
) {
    // A 1 dp line of black at 10% alpha is drawn above the surface as a separator.
    Column {
        // 导航栏顶部分隔线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.Black.copy(alpha = 0.1f))
        )
        
        // The shadow comes from the modifier. shadowElevation is 0 so Surface adds no second
        // shadow, and the zero corner radii keep the shadow rectangular.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp),
                    ambientColor = Color.Black.copy(alpha = 0.1f),
                    spotColor = Color.Black.copy(alpha = 0.1f)
                ),
            color = AppColors.BackgroundWhite,
            shadowElevation = 0.dp
        ) {
            // Every child has weight(1f), so all width is shared equally and SpaceEvenly has no
            // leftover space to spread. With five tabs, each cell gets one fifth of the width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppStyles.TabBarHeight),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Declaration order of TabItem sets the left-to-right order of the tabs.
                TabItem.values().forEach { tab ->
                    val iconRes = when (tab) {
                        // This when is an expression, so it must cover every TabItem. A new
                        // constant will not compile until it has an icon here.
                        TabItem.HOME -> R.drawable.ic_tab_home
						TabItem.WARDROBE -> R.drawable.ic_clothes
						TabItem.OUTFIT -> R.drawable.ic_tab_outfit
                        TabItem.WUXING -> R.drawable.ic_tab_wuxing
                        TabItem.PROFILE -> R.drawable.ic_tab_profile
                    }
                    
                    // The same selected/unselected comparison picks the label color below, so icon
                    // and text change together.
                    val iconColor = if (currentTab == tab) AppColors.PrimaryPink else AppColors.TextTertiary
                    
                    // The whole cell is clickable, so the tap target is the full cell height and
                    // width, not just the icon.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable { onTabSelected(tab) },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The tint replaces the drawable's own colors with iconColor. The
                        // accessibility description reuses the label text.
                        Image(
                            painter = painterResource(id = iconRes),
                            contentDescription = tab.displayName,
                            modifier = Modifier.size(AppStyles.IconSizeLarge),
                            colorFilter = ColorFilter.tint(iconColor)
                        )
                        
                        Spacer(modifier = Modifier.height(4.dp))
                        
                        Text(
                            text = tab.displayName,
                            color = if (currentTab == tab) AppColors.PrimaryPink else AppColors.TextTertiary,
                            style = if (currentTab == tab) {
                                // Both styles force 11 sp over the caption size, so only the font
                                // weight tells the selected tab apart in text style.
                                AppTypography.caption.copy(
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 11.sp
                                )
                            } else {
                                AppTypography.caption.copy(
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 11.sp
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
