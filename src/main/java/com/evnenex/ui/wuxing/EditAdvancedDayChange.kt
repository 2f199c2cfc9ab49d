/*
 * Stores a picked day in Compose state unchanged; the day is only clamped when saved.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

class EditAdvancedDayChange(
    private val day: MutableState<Int>,
) : (Int) -> Unit {

    override fun invoke(pickedDay: Int) { day.value = pickedDay }
}
