package com.evnenex.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.ui.viewmodel.AppViewModel

@Composable
fun PhoneLoginView(viewModel: AppViewModel, onLoginSuccess: () -> Unit) {
    Text("手机号登录")
}
