package com.evnenex.ui.wardrobe

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.ui.viewmodel.AppViewModel

@Composable
fun WardrobeView(viewModel: AppViewModel) {
    Text("衣柜")
}
