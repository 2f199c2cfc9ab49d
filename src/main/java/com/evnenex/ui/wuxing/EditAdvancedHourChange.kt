/*
 * Stores a picked hour in nullable Compose state, so an unknown hour is kept as null.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

class EditAdvancedHourChange(
    private val hour: MutableState<Int?>,
) : (Int) -> Unit {

    // -1 means "hour unknown"
    override fun invoke(pickedHour: Int) { hour.value = if (pickedHour == -1) null else pickedHour }
}
