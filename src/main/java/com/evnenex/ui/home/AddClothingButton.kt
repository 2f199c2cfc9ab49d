/*
 * Shows a 70dp rounded button with a plus icon that opens the clothing picker by setting the
 * shared picker flag. It does this only while fewer than six clothing images are selected. Both
 * state holders come from the caller, which reads the flag to decide whether to show the picker.
 */
package com.evnenex.ui.home

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evnenex.theme.AppColors

internal class AddClothingButton(
    private val selectedClothingImages: MutableState<List<ByteArray>>,
    private val showClothingPicker: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Button(
            onClick =
                remember(selectedClothingImages, showClothingPicker) {
                    {
                        // With 5 images selected a click opens the picker. With 6 or more it does
                        // nothing and shows no message.
                        if (selectedClothingImages.value.size < 6) {
                            showClothingPicker.value = true
                        }
                    }
                },
            modifier = Modifier.size(70.dp),
            shape = RoundedCornerShape(10.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = AppColors.BackgroundLight,
                ),
            content = {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                )
            },
        )
    }
}
