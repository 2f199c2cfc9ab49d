/*
 * Describes a named group of clothing items tagged with a season and status flags, and is
 * Parcelable through generated code.
 */
package com.evnenex.data.model

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
data class Outfit(
    val id: String = UUID.randomUUID().toString(),
    var name: String = "",
    var items: List<ClothingItem> = emptyList(),
    var highlight: String = "",
    var season: Season = Season.SPRING,
    var isFavorite: Boolean = false,
    var isModelOutfit: Boolean = false,
    var isAutoSaved: Boolean = false,
    var createdAt: Long = System.currentTimeMillis()
) : Parcelable
