package com.evnenex.ui.outfit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evnenex.ui.viewmodel.AppViewModel

@Composable
fun OutfitCollectionView(viewModel: AppViewModel) {
    Text("穿搭")
}
