package com.evnenex.ui.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.evnenex.R
import com.evnenex.data.model.Outfit
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.auth.PhoneLoginView
import com.evnenex.ui.viewmodel.AppViewModel
import com.evnenex.utils.ByteArrayImage
import com.evnenex.utils.ImageUtils

/**
 * 我的：头像与昵称、三种历史、设置与各子页面
 */
@Composable
fun ProfileView(viewModel: AppViewModel) {
    val appState by viewModel.appState.collectAsState()
    val context = LocalContext.current
    val overlayStack = remember { mutableStateOf<List<ProfileOverlay>>(emptyList()) }
    val showEditNickname = remember { mutableStateOf(false) }
    val showHistoryOutfits = remember { mutableStateOf(false) }
    val showHistoryTryOn = remember { mutableStateOf(false) }
    val showModelHistory = remember { mutableStateOf(false) }
    val push: (ProfileOverlay) -> Unit = { overlayStack.value = overlayStack.value + it }
    val pop: () -> Unit = { overlayStack.value = overlayStack.value.dropLast(1) }
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        ImageUtils.readBytes(context, uri)?.let { viewModel.updateUserAvatar(it) }
    }

    when (overlayStack.value.lastOrNull()) {
        ProfileOverlay.Settings -> return OverlayPage("设置", pop) {
            MenuRow("关于我们") { push(ProfileOverlay.About) }
            MenuRow("用户协议") { push(ProfileOverlay.UserAgreement) }
            MenuRow("隐私政策") { push(ProfileOverlay.PrivacyPolicy) }
            MenuRow("退出登录") { overlayStack.value = emptyList(); viewModel.logout() }
        }
        ProfileOverlay.About -> return OverlayPage("关于我们", pop) {
            Text(stringResource(R.string.app_name), style = AppTypography.headline, color = AppColors.TextPrimary)
            Text("衣见倾心，悦己而衣", style = AppTypography.body, color = AppColors.TextSecondary)
        }
        ProfileOverlay.UserAgreement -> return UserAgreementView(onDismiss = pop)
        ProfileOverlay.PrivacyPolicy -> return PrivacyPolicyView(onDismiss = pop)
        ProfileOverlay.Login -> return PhoneLoginView(viewModel, onLoginSuccess = pop)
        null -> {}
    }

    Column(modifier = Modifier.fillMaxSize().background(AppColors.BackgroundLight).padding(AppStyles.PaddingHorizontalSmall)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppStyles.SpacingMedium)) {
            ByteArrayImage(
                appState.userAvatar, "头像",
                Modifier.size(64.dp).clip(CircleShape).background(AppColors.BackgroundWhite).clickable {
                    avatarPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
                ContentScale.Crop
            )
            Column {
                Text(appState.userNickname, style = AppTypography.title, color = AppColors.TextPrimary, modifier = Modifier.clickable { showEditNickname.value = true })
                val phone = appState.currentPhoneNumber
                Text(
                    phone ?: "点击登录",
                    style = AppTypography.caption,
                    color = AppColors.TextSecondary,
                    modifier = Modifier.clickable(onClick = if (phone == null) ShowLoginOverlayAction(overlayStack) else ProfileInfoSectionNoOp)
                )
            }
        }
        Column(modifier = Modifier.padding(top = AppStyles.SpacingLarge).clip(RoundedCornerShape(AppStyles.CardCornerRadius)).background(AppColors.BackgroundWhite)) {
            MenuRow("历史搭配", ShowHistoryOutfitsAction(showHistoryOutfits))
            MenuRow("换装历史", ShowHistoryTryOnAction(showHistoryTryOn))
            MenuRow("历史形象", ShowModelHistoryAction(showModelHistory))
            MenuRow("设置", ShowSettingsOverlayAction(overlayStack))
        }
    }

    val outfits = appState.outfitItems
    val isTryOn: (Outfit) -> Boolean = { outfit -> outfit.items.any { it.tags.contains("AI换装") } }
    if (showHistoryOutfits.value) {
        val saved = outfits.filter { !it.isModelOutfit && !isTryOn(it) }
        HistoryDialog("历史搭配", saved.isEmpty(), { showHistoryOutfits.value = false }, HistoryOutfitsGridContent(saved) {})
    }
    if (showHistoryTryOn.value) {
        val tryOns = outfits.filter(isTryOn)
        HistoryDialog("换装历史", tryOns.isEmpty(), { showHistoryTryOn.value = false }, HistoryTryOnGridContent(tryOns) {})
    }
    if (showModelHistory.value) {
        val looks = outfits.filter { it.isModelOutfit }
        HistoryDialog("历史形象", looks.isEmpty(), { showModelHistory.value = false }, ModelHistoryGridContent(looks) { look ->
            viewModel.updateModelPhoto(look.items.firstOrNull()?.imageData)
            showModelHistory.value = false
        })
    }
    if (showEditNickname.value) {
        val text = remember { mutableStateOf(appState.userNickname) }
        AlertDialog(
            onDismissRequest = { showEditNickname.value = false },
            title = { Text("修改昵称") },
            text = { OutlinedTextField(value = text.value, onValueChange = EditNicknameDialogTextChange(text), singleLine = true) },
            confirmButton = {
                TextButton(onClick = EditNicknameDialogConfirm({ viewModel.updateUserNickname(it); showEditNickname.value = false }, text)) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { showEditNickname.value = false }) { Text("取消") } }
        )
    }
}

@Composable
private fun MenuRow(label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(AppStyles.SpacingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = AppTypography.body, color = AppColors.TextPrimary, modifier = Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.TextTertiary)
    }
    HorizontalDivider(color = AppColors.BackgroundLight)
}

@Composable
private fun OverlayPage(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(AppColors.BackgroundLight)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回", color = AppColors.TextSecondary) }
            Text(title, style = AppTypography.title, color = AppColors.TextPrimary)
        }
        Column(modifier = Modifier.padding(AppStyles.PaddingHorizontalSmall).background(AppColors.BackgroundWhite)) { content() }
    }
}

@Composable
private fun HistoryDialog(title: String, empty: Boolean, onDismiss: () -> Unit, grid: (LazyGridScope) -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(AppStyles.CornerRadius), color = AppColors.BackgroundWhite) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(title, style = AppTypography.title, color = AppColors.TextPrimary)
                if (empty) {
                    Text("暂无记录", style = AppTypography.body, color = AppColors.TextTertiary)
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.heightIn(max = 420.dp),
                        horizontalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing),
                        verticalArrangement = Arrangement.spacedBy(AppStyles.CardSpacing),
                        content = grid
                    )
                }
                TextButton(onClick = onDismiss) { Text("关闭", color = AppColors.TextSecondary) }
            }
        }
    }
}
