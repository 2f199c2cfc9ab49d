/*
 * Stores a picked year in Compose state, replacing any earlier value.
 */
package com.evnenex.ui.wuxing

import androidx.compose.runtime.MutableState

class EditAdvancedYearChange(
    private val year: MutableState<Int>,
) : (Int) -> Unit {

    override fun invoke(pickedYear: Int) { year.value = pickedYear }
}
