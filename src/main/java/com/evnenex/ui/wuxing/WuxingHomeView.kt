package com.evnenex.ui.wuxing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.ui.viewmodel.AppViewModel

@Composable
fun WuxingHomeView(viewModel: AppViewModel) {
    Text("五行")
}
