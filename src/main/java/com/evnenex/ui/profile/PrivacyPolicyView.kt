/*
 * Shows the privacy policy as a full-screen page, with a top bar above a scrolling list of policy
 * sections. The page holds no state of its own. The Done button only calls onDismiss, so the
 * caller decides how the page is closed. All policy text is fixed in the code, and each section
 * passes a heading and a body string to AgreementSection.
 */
package com.evnenex.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
 * The opt-in is needed because TopAppBar and TopAppBarDefaults.topAppBarColors are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyPolicyView(onDismiss: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("隐私政策", style = AppTypography.bodyBold)
                        Text("最后更新日期：2026年5月27日", style = AppTypography.caption.copy(color = AppColors.TextTertiary))
                    }
                },
                actions = { TextButton(onClick = onDismiss) { Text("完成", color = AppColors.PrimaryPink, style = AppTypography.body.copy(fontWeight = FontWeight.SemiBold)) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.BackgroundLight, titleContentColor = AppColors.TextPrimary)
            )
        },
        containerColor = AppColors.BackgroundLight
    ) { padding ->
        androidx.compose.foundation.lazy.LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            item {
                Text("引言", style = AppTypography.body.copy(fontSize = 15.sp, lineHeight = 26.sp, color = AppColors.TextSecondary))
                // This adds to the list's 20dp item spacing, so the intro heading sits 40dp above
                // the first section.
                Spacer(Modifier.height(20.dp))
            }
            item { AgreementSection("一、适用范围", "\nevnenex（以下简称\"本应用\"或\"我们\"）深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。本应用是一款智能AI衣橱管理与穿搭推荐应用，跨多平台使用。本隐私政策适用于您通过我们提供的产品与服务时所收集、使用的个人信息。") }
            item { AgreementSection("二、信息收集与使用", "\n1. 设备与使用信息：为及时向您发送重要通知，我们可能会收集您设备的推送标识符（设备Token）。我们还会收集您使用应用的功能信息（如品牌浏览记录、点赞收藏记录、衣橱物品信息），以优化您的使用体验。\n\n2. 衣橱与照片数据：您的衣橱物品照片、穿搭形象照属于个人生物识别信息和敏感个人信息。这些数据将存储在您本地的私有云端（Google Datastore 或加密服务器），我们的 AI 模型仅在本地设备运行进行特征提取和穿搭匹配，未经您的明确授权，我们绝不会将您的穿搭照片用于AI模型训练或其他任何数据分析用途。\n\n3. 浏览器请求与设备标识符：我们可能记录设备硬件名称、操作系统、应用版本等脱敏技术信息以用于保障系统稳定和修复 Bug。") }
            item { AgreementSection("三、信息共享与安全", "\n1. 第三方服务：应用使用了 Firebase Cloud Messaging (FCM) 推送服务，我们仅将必要的推送 Token 传送给 Google Firebase 平台以便投递消息；我们需获取摄像头权限以便您能够拍照，获取相册权限以便您能够切换本地照片上传。\n2. 合规要求：只有在法律法规要求或应公安、司法机构和依照法律程序的其它有权政府机构为执法目的而提出要求时，我们才可能共享有关您的个人信息。") }
            item { AgreementSection("四、您的权利（删除与撤回）", "\n1. 访问与删除衣橱与形象：您可以在\"衣橱\"与\"专属形象\"页面随时编辑、删除您录入的数据。删除操作不可逆。\n2. 注销账号：您可以在\"设置 -> 注销账号\"处，永久删除您的账户以及本地/云端缓存的一切关联数据。") }
            // Together with the 20dp spacing before it, this leaves 80dp of blank space after the
            // last section when scrolled to the end.
            item { Spacer(Modifier.height(60.dp)) }
        }
    }
}
