/*
 * Stores a picked month in Compose state, replacing any earlier value.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

class EditAdvancedMonthChange(
    private val month: MutableState<Int>,
) : (Int) -> Unit {

    override fun invoke(pickedMonth: Int) { month.value = pickedMonth }
}
