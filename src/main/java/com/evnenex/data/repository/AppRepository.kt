/*
 * Stores the app's state in one private SharedPreferences file. Some keys are device-wide
 * (onboarding, season, tab, style tags, login flag, token, SMS send time); the rest end in the
 * current phone number or "guest". loadAppState builds an AppState from both sets by calling the
 * separate loaders. saveAppState writes only the scalar fields, and wardrobe, outfits, photo,
 * avatar and profile each have their own save method. Every suspend method runs on a one-thread
 * dispatcher, so they execute one at a time, and setCurrentPhone decides which user's keys later
 * per-user reads and writes touch.
 */
package com.evnenex.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.evnenex.data.model.AppState
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.Season
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingProfile
import com.evnenex.data.serialization.ByteArrayTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppRepository(private val context: Context) {
    /**
     * MODE_PRIVATE file shared by every user of the device; per-user separation comes only from
     * the key suffixes that getStorageKey supplies.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("EvneNex", Context.MODE_PRIVATE)
    /**
     * Byte-array fields inside serialized models go through ByteArrayTypeAdapter instead of Gson's
     * default array handling, so JSON written here must be read back with this same Gson.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ByteArray::class.java, ByteArrayTypeAdapter())
        .create()

    companion object {
        private const val KEY_CURRENT_PHONE = "currentPhone"
        private const val KEY_LAST_SEND_SMS_TIME = "PhoneLogin.lastSendTime"
        // Seconds after the last recorded send before the cooldown reaches zero; the send-time key
        // has no user suffix, so one cooldown covers all accounts on the device.
        private const val SMS_COOLDOWN_SECONDS = 60
        /** One IO thread at a time, so that loads and saves land in the order they were called. */
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        private val storageDispatcher = Dispatchers.IO.limitedParallelism(1)
    }

    /** 获取当前用户的存储键前缀（根据手机号区分不同用户的数据） */
    private fun getStorageKey(): String = prefs.getString(KEY_CURRENT_PHONE, null) ?: "guest"

    /** 设置当前登录用户的手机号 */
    fun setCurrentPhone(phone: String?) {
        // commit() blocks until the value is written to disk; passing null removes the key, so
        // later per-user keys use the "guest" suffix.
        prefs.edit().putString(KEY_CURRENT_PHONE, phone).commit()
    }

    /** 清除当前用户标记 */
    fun clearCurrentPhone() {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // per-user keys switch to the "guest" suffix immediately; isLoggedIn and authToken are
        // left as they are.
        prefs.edit().remove(KEY_CURRENT_PHONE).apply()
    }

    /**
     * The nested loaders called below also use storageDispatcher, and withContext does not
     * re-dispatch when the dispatcher is unchanged, so they run inline on the same single slot.
     */
    suspend fun loadAppState(): AppState = withContext(storageDispatcher) {
        val isFirstLaunch = !prefs.getBoolean("hasCompletedOnboarding", false)
        val currentSeason = Season.valueOf(prefs.getString("currentSeason", Season.SPRING.name) ?: Season.SPRING.name)
        
        // 加载选中的Tab，如果Tab不存在则使用默认值
        val tabName = prefs.getString("selectedTab", TabItem.HOME.name) ?: TabItem.HOME.name
        // The stored name "COMMUNITY" maps to WUXING; any other name that is not a TabItem
        // constant makes valueOf throw, and the catch turns that into HOME.
        val selectedTab = when (tabName) {
            "COMMUNITY" -> {
                // 社区tab对应五行社区（wuxing）
                TabItem.WUXING
            }
            else -> {
                try {
                    TabItem.valueOf(tabName)
                } catch (e: Exception) {
                    // 如果解析失败，使用默认值首页
                    TabItem.HOME
                }
            }
        }
        
        // Same key as KEY_CURRENT_PHONE, so this is null for a guest even though per-user keys
        // then use the "guest" suffix.
        val phoneForLogin = prefs.getString("currentPhone", null)

        // For a guest this reads "userNickname_guest"; when no nickname was saved the default "用户"
        // is used.
        val userNickname = prefs.getString("userNickname_${getStorageKey()}", "用户") ?: "用户"
        val hasModelPhoto = prefs.getBoolean("hasModelPhoto_${getStorageKey()}", false)
        
        val wardrobeItems = loadWardrobeItems()
        val outfitItems = loadOutfitItems()
        val wuxingProfile = loadWuxingProfile()

        // 验证模特照片是否能够正确加载
        val modelPhoto = if (hasModelPhoto) {
            // The flag only gates the read; if decoding yields nothing, the stored flag is reset
            // with commit() so later launches skip the attempt.
            val loadedPhoto = loadModelPhoto()
            if (loadedPhoto != null) {
                Log.d("AppRepository", "✅ 成功加载模特照片: ${loadedPhoto.size} bytes")
                loadedPhoto
            } else {
                Log.w("AppRepository", "⚠️ hasModelPhoto标志为true但加载失败，重置标志")
                // 如果hasModelPhoto为true但加载失败，重置标志
                prefs.edit().putBoolean("hasModelPhoto_${getStorageKey()}", false).commit()
                null
            }
        } else {
            null
        }
        
        val userAvatar = loadUserAvatar()
        val isLoggedIn = prefs.getBoolean("isLoggedIn", false)
        val authToken = prefs.getString("authToken", null)

        // hasModelPhoto ends true only when the flag was set and bytes were loaded;
        // selectedStyleTags is copied with toSet() because the set from getStringSet must not be
        // modified.
        AppState(
            wardrobeItems = wardrobeItems,
            outfitItems = outfitItems,
            isFirstLaunch = isFirstLaunch,
            selectedStyleTags = prefs.getStringSet("selectedStyleTags", null)?.toSet() ?: emptySet(),
            currentSeason = currentSeason,
            selectedTab = selectedTab,
            modelPhoto = modelPhoto,
            hasModelPhoto = hasModelPhoto && modelPhoto != null, // 确保hasModelPhoto和modelPhoto一致
            userAvatar = userAvatar,
            userNickname = userNickname,
            wuxingProfile = wuxingProfile,
            isLoggedIn = isLoggedIn,
            authToken = authToken,
            currentPhoneNumber = phoneForLogin
        )
    }

    /** 发短信冷却剩余秒数（读 SharedPreferences） */
    fun getSmsCooldownRemainingSeconds(): Int {
        val lastSend = prefs.getLong(KEY_LAST_SEND_SMS_TIME, 0L)
        // Zero means no send was ever recorded, which gives no cooldown.
        if (lastSend <= 0L) return 0
        // Example: a send 25 s ago gives 60 - 25 = 35; 90 s ago gives -30, which coerceAtLeast
        // raises to 0. Integer division truncates, so 25.9 s counts as 25.
        val elapsed = ((System.currentTimeMillis() - lastSend) / 1000).toInt()
        return (SMS_COOLDOWN_SECONDS - elapsed).coerceAtLeast(0)
    }

    /** 记录发送短信时间，用于限频 */
    fun setLastSendSmsTime() {
        // Wall-clock time, the same clock the reader uses; apply() makes the new value visible to
        // getSmsCooldownRemainingSeconds at once.
        prefs.edit().putLong(KEY_LAST_SEND_SMS_TIME, System.currentTimeMillis()).apply()
    }

    // 保存应用状态
    suspend fun saveAppState(state: AppState) = withContext(storageDispatcher) {
        // Failures are only logged; the caller gets Unit either way and cannot tell whether the
        // state was stored.
        try {
            val editor = prefs.edit()
            editor.putBoolean("hasCompletedOnboarding", !state.isFirstLaunch)
            editor.putString("currentSeason", state.currentSeason.name)
            editor.putString("selectedTab", state.selectedTab.name)
            editor.putStringSet("selectedStyleTags", state.selectedStyleTags)

            // Nickname and photo flag go under the current user's key, overwriting what
            // saveUserNickname or saveModelPhoto stored; whichever save runs last wins.
            val storageKey = getStorageKey()
            editor.putString("userNickname_${storageKey}", state.userNickname)
            editor.putBoolean("hasModelPhoto_${storageKey}", state.hasModelPhoto)
            
            // 保存登录状态
            editor.putBoolean("isLoggedIn", state.isLoggedIn)
            if (state.authToken != null) {
                editor.putString("authToken", state.authToken)
            } else {
                editor.remove("authToken")
            }

            // 使用commit()确保同步写入
            val success = editor.commit()
            if (success) {
                Log.d("AppRepository", "✅ AppState保存成功")
            } else {
                Log.e("AppRepository", "❌ AppState保存失败: commit()返回false")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存AppState异常", e)
        }
    }

    // 加载衣柜物品
    suspend fun loadWardrobeItems(): List<ClothingItem> = withContext(storageDispatcher) {
        // A missing key gives an empty list; there is no catch, so malformed JSON throws to the
        // caller, including out of loadAppState.
        val json = prefs.getString("wardrobeItems_${getStorageKey()}", null) ?: return@withContext emptyList()
        val type = object : TypeToken<List<ClothingItem>>() {}.type
        // TypeToken keeps the generic element type so Gson builds ClothingItem objects rather than
        // maps; the elvis covers fromJson returning null for the JSON literal null.
        gson.fromJson(json, type) ?: emptyList()
    }

    // 保存衣柜物品
    suspend fun saveWardrobeItems(items: List<ClothingItem>) = withContext(storageDispatcher) {
        try {
            val json = gson.toJson(items)
            // 使用commit()确保同步写入
            val success = prefs.edit()
                .putString("wardrobeItems_${getStorageKey()}", json)
                .commit()
            if (success) {
                Log.d("AppRepository", "✅ 衣柜物品保存成功: ${items.size} 个")
            } else {
                Log.e("AppRepository", "❌ 衣柜物品保存失败: commit()返回false")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存衣柜物品异常", e)
        }
    }

    // 加载穿搭
    suspend fun loadOutfitItems(): List<Outfit> = withContext(storageDispatcher) {
        try {
            val json = prefs.getString("outfitItems_${getStorageKey()}", null)
            if (json == null || json.isEmpty()) {
                Log.d("AppRepository", "⚠️ 没有保存的穿搭数据")
                return@withContext emptyList()
            }
            val type = object : TypeToken<List<Outfit>>() {}.type
            // Gson fills fields by reflection, so non-null Kotlin properties can still hold null
            // here; the pass below replaces those values.
            val rawResult = gson.fromJson<List<Outfit>>(json, type) ?: emptyList()
            
            // 修复可能为null的字段（Gson反序列化时绕过Kotlin的null检查）
            val result = rawResult.mapNotNull { outfit ->
                try {
                    // 确保items字段不为null
                    val safeItems = if (outfit.items == null) {
                        emptyList()
                    } else {
                        outfit.items
                    }
                    
                    // 确保createdAt字段不为0（使用当前时间作为默认值）
                    val safeCreatedAt = if (outfit.createdAt <= 0) {
                        // A missing or zero timestamp becomes the load time. It is not written
                        // back, so such an outfit gets a new createdAt on each load until it is
                        // saved again.
                        System.currentTimeMillis()
                    } else {
                        outfit.createdAt
                    }
                    
                    // 使用copy方法创建新对象
                    outfit.copy(
                        items = safeItems,
                        createdAt = safeCreatedAt
                    )
                } catch (e: Exception) {
                    // If copy() throws, the outfit is dropped, so result.size can be smaller than
                    // rawResult.size.
                    Log.e("AppRepository", "修复Outfit对象失败: ${outfit.name}", e)
                    // 如果修复失败，返回null，mapNotNull会过滤掉它
                    null
                }
            }
            Log.d("AppRepository", "✅ 成功加载 ${result.size} 个穿搭（原始: ${rawResult.size}）")
            result
        } catch (e: Exception) {
            // A failure parsing the whole string returns an empty list instead of propagating,
            // unlike loadWardrobeItems.
            Log.e("AppRepository", "❌ 加载穿搭失败", e)
            e.printStackTrace()
            emptyList()
        }
    }

    // 保存穿搭
    suspend fun saveOutfitItems(items: List<Outfit>) = withContext(storageDispatcher) {
        try {
            val json = gson.toJson(items)
            // 使用commit()确保同步写入
            val success = prefs.edit()
                .putString("outfitItems_${getStorageKey()}", json)
                .commit()
            if (success) {
                Log.d("AppRepository", "✅ 穿搭保存成功: ${items.size} 个")
            } else {
                Log.e("AppRepository", "❌ 穿搭保存失败: commit()返回false")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存穿搭异常", e)
        }
    }

    // 加载默认模特照片
    suspend fun loadModelPhoto(): ByteArray? = withContext(storageDispatcher) {
        try {
            // Bytes are kept as Base64 text because SharedPreferences has no binary type; DEFAULT
            // inserts line breaks on encode and accepts them on decode.
            val base64 = prefs.getString("modelPhoto_${getStorageKey()}", null)
            if (base64 != null && base64.isNotEmpty()) {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // turns into null; loadAppState treats that null as a failed load.
                val decoded = Base64.decode(base64, Base64.DEFAULT)
                Log.d("AppRepository", "✅ 模特照片解码成功: ${decoded.size} bytes")
                decoded
            } else {
                Log.d("AppRepository", "⚠️ 模特照片base64数据为空")
                null
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 加载模特照片失败", e)
            null
        }
    }

    // 保存默认模特照片
    suspend fun saveModelPhoto(photo: ByteArray?) = withContext(storageDispatcher) {
        try {
            val storageKey = getStorageKey()
            // Photo and flag are written in one commit so they change together; an empty array is
            // handled like null.
            if (photo != null && photo.isNotEmpty()) {
                val base64 = Base64.encodeToString(photo, Base64.DEFAULT)
                // 使用commit()确保同步写入
                val success = prefs.edit()
                    .putString("modelPhoto_${storageKey}", base64)
                    .putBoolean("hasModelPhoto_${storageKey}", true)
                    .commit()
                if (success) {
                    Log.d("AppRepository", "✅ 模特照片保存成功: ${photo.size} bytes, base64长度: ${base64.length}")
                } else {
                    Log.e("AppRepository", "❌ 模特照片保存失败: commit()返回false")
                }
            } else {
                // Clearing removes the Base64 text and stores the flag as false, which
                // loadAppState reads the same as an absent flag.
                val storageKey = getStorageKey()
                // 使用commit()确保同步写入
                val success = prefs.edit()
                    .remove("modelPhoto_${storageKey}")
                    .putBoolean("hasModelPhoto_${storageKey}", false)
                    .commit()
                if (success) {
                    Log.d("AppRepository", "✅ 模特照片已清除")
                } else {
                    Log.e("AppRepository", "❌ 清除模特照片失败: commit()返回false")
                }
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存模特照片异常", e)
        }
    }


    // 加载用户头像
    suspend fun loadUserAvatar(): ByteArray? = withContext(storageDispatcher) {
        // Unlike loadModelPhoto there is no empty check or catch, so invalid Base64 throws to the
        // caller.
        val base64 = prefs.getString("userAvatar_${getStorageKey()}", null)
        if (base64 != null) {
            Base64.decode(base64, Base64.DEFAULT)
        } else {
            null
        }
    }

    // 保存用户头像
    suspend fun saveUserAvatar(avatar: ByteArray?) = withContext(storageDispatcher) {
        try {
            val storageKey = getStorageKey()
            // Null removes the key so loadUserAvatar later returns null; both branches yield
            // commit()'s Boolean for the shared check below.
            val success = if (avatar != null) {
                val base64 = Base64.encodeToString(avatar, Base64.DEFAULT)
                // 使用commit()确保同步写入
                prefs.edit().putString("userAvatar_${storageKey}", base64).commit()
            } else {
                // 使用commit()确保同步写入
                prefs.edit().remove("userAvatar_${storageKey}").commit()
            }
            if (success) {
                Log.d("AppRepository", "✅ 用户头像保存成功")
            } else {
                Log.e("AppRepository", "❌ 用户头像保存失败: commit()返回false")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存用户头像异常", e)
        }
    }

    // 加载五行档案
    suspend fun loadWuxingProfile(): WuxingProfile = withContext(storageDispatcher) {
        try {
            val json = prefs.getString("wuxingProfile_${getStorageKey()}", null)
            if (json != null && json.isNotEmpty()) {
                // Missing, empty or unparseable JSON all give a default WuxingProfile(), so
                // callers never receive null.
                gson.fromJson(json, WuxingProfile::class.java) ?: WuxingProfile()
            } else {
                WuxingProfile()
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "加载五行档案失败", e)
            WuxingProfile()
        }
    }

    // 保存五行档案
    suspend fun saveWuxingProfile(profile: WuxingProfile) = withContext(storageDispatcher) {
        try {
            val json = gson.toJson(profile)
            // 使用commit()确保同步写入
            val success = prefs.edit().putString("wuxingProfile_${getStorageKey()}", json).commit()
            if (success) {
                Log.d("AppRepository", "✅ 五行档案保存成功")
            } else {
                Log.e("AppRepository", "❌ 五行档案保存失败")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存五行档案异常", e)
        }
    }

    // 保存用户昵称
    suspend fun saveUserNickname(nickname: String) = withContext(storageDispatcher) {
        try {
            // This is the same key saveAppState writes from state.userNickname, so a later
            // saveAppState carrying an older nickname overwrites this value.
            val storageKey = getStorageKey()
            // 使用commit()确保同步写入
            val success = prefs.edit().putString("userNickname_${storageKey}", nickname).commit()
            if (success) {
                Log.d("AppRepository", "✅ 用户昵称保存成功: $nickname")
            } else {
                Log.e("AppRepository", "❌ 用户昵称保存失败: commit()返回false")
            }
        } catch (e: Exception) {
            Log.e("AppRepository", "❌ 保存用户昵称异常", e)
        }
    }
}
