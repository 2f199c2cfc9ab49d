/*
 * Renders a full-screen agreement page with Material 3 components: a Scaffold whose top bar holds
 * a title and a done button, and a LazyColumn body of three header lines followed by five numbered
 * sections. The view holds no state and shows only fixed strings, so it reads the same on every
 * composition. AgreementSection, defined below, is also called by the body lambda in
 * UserAgreementLambdas. Its padding and text styles therefore set the look of both pages.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evnenex.theme.AppColors
import com.evnenex.theme.AppTypography

/**
 * Full-screen agreement page that only closes when the caller acts on onDismiss, invoked solely by
 * the top bar's done button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserAgreementView(onDismiss: () -> Unit) {
    // Scaffold padding is applied before the 20/16 dp content padding, so the list starts below
    // the top bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(title = {
                Text("用户协议")
            }, actions = {
                TextButton(onClick = onDismiss) { 
                    // TextButton runs onDismiss on every tap, so taps made before the caller
                    // removes the page each call it again.
                    Text("完成") 
                }
            }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = AppColors.BackgroundLight, titleContentColor = AppColors.TextPrimary
            )
            )
        }, containerColor = AppColors.BackgroundLight
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each block is a separate lazy item so the 12 dp spacedBy gap applies between them.
            item {
                // The header uses the body style raised to 18 sp bold, which puts it above the 16
                // sp section titles.
                Text(
                    text = "EvneNex AI 应用",
                    style = AppTypography.body.copy(
                        fontSize = 18.sp, fontWeight = FontWeight.Bold
                    ),
                    color = AppColors.TextPrimary
                )
            }

            item {
                // The subtitle is semibold at 14 sp in the secondary color, so it reads below the
                // bold header but above plain body text.
                Text(
                    text = "最终用户许可协议（EULA）",
                    style = AppTypography.body.copy(
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                    ),
                    color = AppColors.TextSecondary
                )
            }

            item {
                // The header lines carry no padding of their own, so only the 12 dp list gap
                // separates them from each other and from the first section.
                Text(
                    text = "更新日期：2026 年 3 月 30 日",
                    style = AppTypography.body.copy(fontSize = 14.sp),
                    color = AppColors.TextSecondary
                )
            }

            // Sections add their own 20 dp bottom padding on top of the 12 dp item gap, giving 32
            // dp between consecutive sections.
            item {
                // Arguments are named here, while the lambdas file passes them by position. The
                // order is the same either way, title first, then content.
                AgreementSection(
                    title = "1. 适用范围",
                    content = "本协议适用于您使用 EvneNex AI 应用的全部功能，包括袖克直观、AI 造模、AI 试穿、历史记录与账号相关服务。"
                )
            }

            // Bullets are joined with "\n" into one string, so the whole list renders and wraps
            // inside a single Text.
            item {
                // The last piece has no trailing "\n", so the bullet list ends without a blank
                // line before the section's bottom padding.
                AgreementSection(
                    title = "2. 客戶資料收集条款",
                    content = "您理解并同意以下信息可能被收集或处理：\n" + "• 衣物照片：用于衣橱数字化与搭配分析\n" + "• 个人照片：用于造模与试穿功能\n" + "• 设备与使用数据：用于帳号基础服务与问题诊断"
                )
            }

            item {
                AgreementSection(
                    title = "3. 数据使用与同意",
                    content = "在您使用对应功能时，我们将根据您的授权处理相关数据。您有权在设置页管理权限，并可随时停止使用相关功能。"
                )
            }

            item {
                AgreementSection(
                    title = "4. 数据存储位置与保留期",
                    content = "您的迁移数据、造模与试穿素材、历史记录等默认按当前应用能力进行存储。当前版本不提供独立的最终保留期承诺，具体能力以应用内提示和后续发布说明为准。"
                )
            }

            item {
                // The last bullet ends with "\n", so the closing sentence gets its own line. As
                // the final item, this section's 20 dp bottom padding is the last thing in the
                // scroll. The LazyColumn's 16 dp vertical padding is a modifier rather than
                // content padding, so it stays fixed outside the scrolling area.
                AgreementSection(
                    title = "5. 用户权利",
                    content = "您可以通过以下方式行使权利：\n" + "• 删除衣橱内容与历史记录\n" + "• 取消不再需要的设备或系统授权\n" + "如需补充处理特定数据请求，请通过 App 内反馈联系我们。"
                )
            }
        }
    }
}

/**
 * Title at 16 sp semibold over a 14 sp body; the 22 sp line height (about 1.57× the font) spaces
 * wrapped lines.
 */
@Composable
internal fun AgreementSection(
    title: String,
    content: String,
) {
    // The 20 dp bottom padding is inside each section. In the lazy list it adds to the 12 dp gap,
    // while in the lambdas' plain Column it is the only spacing.
    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = AppTypography.body.copy(
                fontSize = 16.sp, fontWeight = FontWeight.SemiBold
            ),
            color = AppColors.TextPrimary
        )
        // 8 dp separates a section's title from its body.
        Spacer(modifier = Modifier.height(8.dp))
        // Any "\n" in content starts a new line. At a 22 sp line height, a three-line body such as
        // section 2's bullets is about 66 sp tall, plus any wrapped lines.
        Text(
            text = content,
            style = AppTypography.body.copy(fontSize = 14.sp, lineHeight = 22.sp),
            color = AppColors.TextSecondary
        )
    }
}
