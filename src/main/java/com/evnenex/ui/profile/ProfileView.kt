package com.evnenex.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.ui.viewmodel.AppViewModel

@Composable
fun ProfileView(viewModel: AppViewModel) {
    Text("我的")
}
