/*
 * Holds a mutable set of body measurements and appearance options, with a default for every field
 * so a no-argument instance is complete.
 */
package com.evnenex.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties, so only these fields are
 * written and read back.
 */
@Parcelize
data class ModelProfile(
    var height: Double = 165.0,
    var weight: Double = 55.0,
    var bust: Double = 88.0,
    var waist: Double = 68.0,
    var hips: Double = 92.0,
    var shoulderWidth: Double = 38.0,
    var armLength: Double = 55.0,
    var legLength: Double = 95.0,
    var shoeSize: Double = 37.0,
    var hairStyle: String = "简约短发",
    var skinTone: Int = 1,
    var shoulderNarrow: Boolean = false,
    var waistModify: Boolean = false,
    var legStretch: Boolean = false
) : Parcelable
