/*
 * Builds an updated profile from the year, month, day and hour picker states and passes it to the
 * save callback.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState
import com.evnenex.data.model.WuxingProfile

class EditAdvancedSaveAction(
    private val profile: WuxingProfile,
    private val daysInMonth: Int,
    private val onSave: (WuxingProfile) -> Unit,
    private val year: MutableState<Int>,
    private val month: MutableState<Int>,
    private val day: MutableState<Int>,
    private val hour: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        val updated = profile.copy()
        updated.birthYear = year.value
        updated.birthMonth = month.value
        // The day is clamped to 1..daysInMonth, so day 31 with daysInMonth 30 saves as 30, and day
        // 0 saves as 1.
        updated.birthDay = day.value.coerceIn(1, daysInMonth)
        updated.birthHour = hour.value
        onSave(updated)
    }
}
