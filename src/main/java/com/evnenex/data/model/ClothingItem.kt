/*
 * Holds one clothing item, including two optional image byte arrays and a tag list, and lets it
 * travel inside Android Parcels. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. equals and hashCode are overridden
 * so the byte arrays compare by content instead of by reference.
 */
package com.evnenex.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * 衣服物品数据类
 * 实现Parcelable接口
 */
data class ClothingItem(
    val id: String = UUID.randomUUID().toString(),  // 唯一标识
    var name: String = "",  // 衣服名称
    var category: ClothingCategory = ClothingCategory.TOP,  // 品类
    var imageName: String? = null,  // 对应的图片文件名
    /** 本地去背后图片字节 */
    var imageData: ByteArray? = null,
    /** 原始拍摄照片字节 */
    var originalImageData: ByteArray? = null,
    var tags: List<String> = emptyList(),  // 衣服标签
    var createdAt: Long = System.currentTimeMillis()  // 创建时间
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The category is stored by its enum name, and valueOf throws when reading a name that no
        // constant matches.
        parcel.writeString(category.name)
        parcel.writeString(imageName)
        // A null array is written as a marker that createByteArray turns back into null, so both
        // image fields survive the round trip as null.
        parcel.writeByteArray(imageData)
        parcel.writeByteArray(originalImageData)
        parcel.writeStringList(tags)
        parcel.writeLong(createdAt)
    }

    class Creator : Parcelable.Creator<ClothingItem> {
        override fun createFromParcel(parcel: Parcel): ClothingItem {
            // Reads must follow the exact order of writeToParcel. The !! on id, name, category and
            // tags throws if any of them comes back null.
            return ClothingItem(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                category = ClothingCategory.valueOf(parcel.readString()!!),
                imageName = parcel.readString(),
                imageData = parcel.createByteArray(),
                originalImageData = parcel.createByteArray(),
                tags = parcel.createStringArrayList()!!,
                createdAt = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ClothingItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClothingItem> = Creator()
    }

    // equals & hashCode compare byte arrays by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClothingItem) return false
        // Each image field matches only if both arrays hold the same bytes or both are null.
        return id == other.id
                && name == other.name
                && category == other.category
                && imageName == other.imageName
                && (imageData?.contentEquals(other.imageData) ?: (other.imageData == null))
                && (originalImageData?.contentEquals(other.originalImageData) ?: (other.originalImageData == null))
                && tags == other.tags
                && createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + (imageName?.hashCode() ?: 0)
        // contentHashCode keeps the hash consistent with the content-based equals.
        result = 31 * result + (imageData?.contentHashCode() ?: 0)
        result = 31 * result + (originalImageData?.contentHashCode() ?: 0)
        result = 31 * result + tags.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
