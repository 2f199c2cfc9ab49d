package com.evnenex.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evnenex.theme.AppColors
import com.evnenex.theme.AppStyles
import com.evnenex.theme.AppTypography
import com.evnenex.ui.profile.PrivacyPolicyView
import com.evnenex.ui.profile.UserAgreementView
import com.evnenex.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

/**
 * 手机号 + 短信验证码登录
 */
@Composable
fun PhoneLoginView(viewModel: AppViewModel, onLoginSuccess: () -> Unit) {
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val isSendingCode = remember { mutableStateOf(false) }
    val isLoggingIn = remember { mutableStateOf(false) }
    // 冷却从上次发送算起，离开页面再回来也接着倒数
    val countdownSeconds = remember { mutableStateOf(viewModel.getSmsCooldownRemainingSeconds()) }
    val errorMessage = remember { mutableStateOf("") }
    val showError = remember { mutableStateOf(false) }
    val page = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(countdownSeconds.value) {
        if (countdownSeconds.value > 0) {
            delay(1000)
            countdownSeconds.value -= 1
        }
    }

    when (page.value) {
        "用户协议" -> return UserAgreementView(onDismiss = { page.value = null })
        "隐私政策" -> return PrivacyPolicyView(onDismiss = { page.value = null })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.BackgroundWhite)
            .padding(horizontal = AppStyles.PaddingHorizontal, vertical = 60.dp),
        verticalArrangement = Arrangement.spacedBy(AppStyles.SpacingMedium)
    ) {
        Text("手机号登录", style = AppTypography.headline, color = AppColors.TextPrimary)
        Text("未注册的手机号验证后将自动登录", style = AppTypography.caption, color = AppColors.TextTertiary)
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            label = { Text("手机号") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                label = { Text("验证码") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.weight(1f)
            )
            OutlinedButton(
                onClick = {
                    isSendingCode.value = true
                    viewModel.sendSmsCode(
                        phone.value.trim(),
                        onSuccess = ResendCodeAction(isSendingCode, countdownSeconds),
                        onError = SendCodeErrorHandler(isSendingCode, errorMessage, showError)
                    )
                },
                enabled = phone.value.isNotBlank() && countdownSeconds.value == 0 && !isSendingCode.value,
                modifier = Modifier.padding(start = 8.dp).width(120.dp)
            ) {
                when {
                    isSendingCode.value -> CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    countdownSeconds.value > 0 -> Text("${countdownSeconds.value}s后重发")
                    else -> Text("获取验证码")
                }
            }
        }
        Button(
            onClick = {
                isLoggingIn.value = true
                viewModel.loginWithSms(
                    phone.value.trim(),
                    code.value.trim(),
                    onSuccess = LoginDismissAction(onLoginSuccess, isLoggingIn),
                    onError = LoginErrorHandler(isLoggingIn, errorMessage, showError)
                )
            },
            enabled = phone.value.isNotBlank() && code.value.isNotBlank() && !isLoggingIn.value,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(AppStyles.ButtonCornerRadius),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.PrimaryPink)
        ) {
            if (isLoggingIn.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("登录", style = AppTypography.button, color = Color.White)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("登录即表示同意", style = AppTypography.caption, color = AppColors.TextTertiary)
            TextButton(onClick = { page.value = "用户协议" }) { Text("用户协议", style = AppTypography.caption) }
            Text("和", style = AppTypography.caption, color = AppColors.TextTertiary)
            TextButton(onClick = { page.value = "隐私政策" }) { Text("隐私政策", style = AppTypography.caption) }
        }
    }

    if (showError.value) {
        AlertDialog(
            onDismissRequest = DismissErrorAction(showError),
            confirmButton = { TextButton(onClick = DismissErrorAction(showError)) { Text("确定") } },
            title = { Text("提示") },
            text = { Text(errorMessage.value) }
        )
    }
}
