/*
 * Holds the whole UI state in one StateFlow and persists each change through AppRepository. At
 * construction it loads the stored state asynchronously. Each mutator then synchronously swaps in
 * a copied AppState and launches a viewModelScope coroutine that writes either the full state or
 * only the changed slice. Login runs SMS sending and verification on Dispatchers.IO, then switches
 * the repository to that phone's storage and reloads from it, optionally carrying over data
 * gathered before login. Logout clears the current phone and resets account fields in memory.
 */
package com.evnenex.ui.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnenex.data.model.AppState
import com.evnenex.data.model.ClothingItem
import com.evnenex.data.model.Outfit
import com.evnenex.data.model.Season
import com.evnenex.data.model.TabItem
import com.evnenex.data.model.WuxingOutfitCriteria
import com.evnenex.data.model.WuxingProfile
import com.evnenex.data.repository.AppRepository
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用ViewModel，使用Repository进行数据持久化
 */
class AppViewModel(private val context: Context) : ViewModel() {
    internal val repository = AppRepository(context)
    
    /**
     * Single source of truth: every method replaces the value with a copy instead of mutating it,
     * so collectors of appState receive each change as a new value.
     */
    internal val _appState = MutableStateFlow(AppState())
    val appState: StateFlow<AppState> = _appState.asStateFlow()
    
    init {
        // 初始化时从持久化存储加载数据
        loadData()
    }
    
    private fun loadData() {
        // Runs asynchronously, so until it completes appState holds the default AppState(); the
        // loaded state then replaces the whole value at once.
        viewModelScope.launch {
            val loadedState = repository.loadAppState()
            _appState.value = loadedState
            Log.d("AppViewModel", "数据加载完成: hasModelPhoto=${loadedState.hasModelPhoto}, modelPhoto=${loadedState.modelPhoto?.size} bytes")
        }
    }
    
    fun updateSelectedTab(tab: TabItem) {
        _appState.value = _appState.value.copy(selectedTab = tab)
        // The coroutine reads _appState.value when it runs, so it writes the entire current state,
        // not just the tab.
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
    }
    
    fun updateCurrentSeason(season: Season) {
        _appState.value = _appState.value.copy(currentSeason = season)
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
    }
    
    fun setFirstLaunch(completed: Boolean) {
        // Stored inverted: passing completed = true sets isFirstLaunch to false.
        _appState.value = _appState.value.copy(isFirstLaunch = !completed)
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
        Log.d("AppViewModel", "setFirstLaunch: completed=$completed, isFirstLaunch=${_appState.value.isFirstLaunch}")
    }
    
    fun hideSplashScreen() {
        _appState.value = _appState.value.copy(showSplashScreen = false)
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
    }
    
    fun addWardrobeItem(item: ClothingItem) {
        // There is no duplicate check, so adding an item whose id already exists leaves two
        // entries, and removeWardrobeItem would then drop both.
        val updatedItems = _appState.value.wardrobeItems.toMutableList().apply {
            add(item)
        }
        _appState.value = _appState.value.copy(wardrobeItems = updatedItems)
        viewModelScope.launch {
            // The coroutine captures updatedItems, so exactly this list is written, and only the
            // wardrobe slice is persisted.
            repository.saveWardrobeItems(updatedItems)
        }
    }
    
    fun removeWardrobeItem(itemId: String) {
        val updatedItems = _appState.value.wardrobeItems.toMutableList().apply {
            // Removes every item with a matching id; an unknown id leaves the list unchanged, but
            // it is still saved.
            removeAll { it.id == itemId }
        }
        _appState.value = _appState.value.copy(wardrobeItems = updatedItems)
        viewModelScope.launch {
            repository.saveWardrobeItems(updatedItems)
        }
    }
    
    /**
     * 更新衣橱项，用于保存编辑后的数据
     * @param updatedItem 更新后的服装数据
     */
    fun updateWardrobeItem(updatedItem: ClothingItem) {
        val updatedItems = _appState.value.wardrobeItems.toMutableList()
        val index = updatedItems.indexOfFirst { it.id == updatedItem.id }
        // An unknown id gives -1, so nothing is changed or saved; only the first entry with the id
        // is replaced.
        if (index >= 0) {
            updatedItems.set(index, updatedItem)
            _appState.value = _appState.value.copy(wardrobeItems = updatedItems)
            viewModelScope.launch {
                repository.saveWardrobeItems(updatedItems)
            }
        }
    }
    
    fun addOutfitItem(outfit: Outfit) {
        val updatedItems = _appState.value.outfitItems.toMutableList().apply {
            add(outfit)
        }
        _appState.value = _appState.value.copy(outfitItems = updatedItems)
        viewModelScope.launch {
            repository.saveOutfitItems(updatedItems)
        }
    }
    
    fun removeOutfitItem(outfitId: String) {
        val updatedItems = _appState.value.outfitItems.toMutableList().apply {
            removeAll { it.id == outfitId }
        }
        _appState.value = _appState.value.copy(outfitItems = updatedItems)
        viewModelScope.launch {
            repository.saveOutfitItems(updatedItems)
        }
    }
    
    fun updateModelPhoto(photo: ByteArray?) {
        Log.d("AppViewModel", "updateModelPhoto: photo=${photo?.size} bytes")
        // 无论 modelPhoto 是否为 null，都更新状态和持久化
        val updatedState = _appState.value.copy(
            modelPhoto = photo,
            hasModelPhoto = photo != null // 根据实际状态设置标志
        )
        // hasModelPhoto is derived from photo being non-null, so the flag and the bytes agree in
        // the new state, which is published before any storage work.
        _appState.value = updatedState
        viewModelScope.launch {
            // Saves the photo, then the state, then reads the photo back to check it; an exception
            // is only logged, and the in-memory state set above is kept.
            try {
                // 保存模特形象数据
                repository.saveModelPhoto(photo)
                
                // 确保状态被保存
                repository.saveAppState(updatedState)
                
                // 验证数据是否成功保存
                val verifyPhoto = repository.loadModelPhoto()
                // Arrays.equals compares contents, so a reloaded copy matches when its bytes are
                // identical.
                if (photo != null && verifyPhoto != null && Arrays.equals(verifyPhoto, photo)) {
                    Log.d("AppViewModel", "✅ 模特形象已成功保存并验证: ${photo.size} bytes")
                } else if (photo == null && verifyPhoto == null) {
                    Log.d("AppViewModel", "✅ 模特形象已清除")
                } else {
                    // Reached when one side is null and the other is not, or when both hold bytes
                    // that differ.
                    Log.w("AppViewModel", "⚠️ 模特形象保存后验证失败，但状态已更新")
                }
            } catch (e: Exception) {
                Log.e("AppViewModel", "❌ 保存模特形象失败", e)
            }
        }
    }
    
    /**
     * 更新用户头像
     */
    fun updateUserAvatar(avatar: ByteArray?) {
        _appState.value = _appState.value.copy(userAvatar = avatar)
        viewModelScope.launch {
            repository.saveUserAvatar(avatar)
        }
    }
    
    /**
     * 更新用户昵称
     */
    fun updateUserNickname(nickname: String) {
        _appState.value = _appState.value.copy(userNickname = nickname)
        viewModelScope.launch {
            repository.saveUserNickname(nickname)
        }
    }

    /**
     * 验证码登录成功：保存 phone/token，若有会话数据则将其写入该 phone 的存储，随后重新加载状态。
     */
    fun loginSuccess(phone: String, token: String) {
        val current = _appState.value
        // Example: a guest who added two wardrobe items has session data, so those items are
        // written to the new phone's storage and kept; with empty lists and no model photo,
        // whatever that phone already stored is used instead.
        val hasSessionData = current.wardrobeItems.isNotEmpty() ||
            current.outfitItems.isNotEmpty() || current.hasModelPhoto
        viewModelScope.launch {
            // 1. 先写入新账号的 currentPhone
            repository.setCurrentPhone(phone)
            // 2. 若有会话数据，立即写入新账号的存储；若无则使用新账号已存储的数据
            if (hasSessionData) {
                // These writes come after setCurrentPhone so they go to the new phone's storage,
                // as the step comments describe.
                repository.saveWardrobeItems(current.wardrobeItems)
                repository.saveOutfitItems(current.outfitItems)
                repository.saveModelPhoto(current.modelPhoto)
                repository.saveUserAvatar(current.userAvatar)
                repository.saveUserNickname(current.userNickname)
                repository.saveWuxingProfile(current.wuxingProfile)
            }
            // 3. 从新账号的存储重新加载状态
            var loaded = repository.loadAppState()
            // When there was session data, the pre-login values override the loaded ones; the
            // login fields and the hidden splash screen are always set.
            loaded = loaded.copy(
                wardrobeItems = if (hasSessionData) current.wardrobeItems else loaded.wardrobeItems,
                outfitItems = if (hasSessionData) current.outfitItems else loaded.outfitItems,
                showSplashScreen = false,
                modelPhoto = if (hasSessionData) current.modelPhoto else loaded.modelPhoto,
                hasModelPhoto = if (hasSessionData) current.hasModelPhoto else loaded.hasModelPhoto,
                userAvatar = if (hasSessionData) current.userAvatar else loaded.userAvatar,
                userNickname = if (hasSessionData) current.userNickname else loaded.userNickname,
                wuxingProfile = if (hasSessionData) current.wuxingProfile else loaded.wuxingProfile,
                isLoggedIn = true,
                authToken = token,
                currentPhoneNumber = phone
            )
            _appState.value = loaded
            repository.saveAppState(_appState.value)
        }
    }

    /**
     * 退出登录：清除当前账号在内存中的会话数据，回到未登录状态。
     */
    fun logout() {
        // Runs synchronously, before the in-memory reset and before the save coroutine is
        // launched.
        repository.clearCurrentPhone()
        // Only account-bound fields are reset; the tab, season, style tags, outfit criteria and
        // the first-launch and splash flags keep their values.
        _appState.value = _appState.value.copy(
            wardrobeItems = emptyList(),
            outfitItems = emptyList(),
            modelPhoto = null,
            hasModelPhoto = false,
            userAvatar = null,
            userNickname = "用户",
            wuxingProfile = WuxingProfile(),
            isLoggedIn = false,
            authToken = null,
            currentPhoneNumber = null
        )
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
    }

    /**
     * Pairs with setLastSendSmsTime, which sendSmsCode calls only after a successful send.
     */
    fun getSmsCooldownRemainingSeconds(): Int = repository.getSmsCooldownRemainingSeconds()

    /**
     * 发送短信验证码，成功后写入发送时间供冷却计算使用。
     */
    fun sendSmsCode(
        phone: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // The block is built and invoked on Dispatchers.IO; a Unit result means success, and
            // any other result is cast to String as the error message.
            val result = withContext(Dispatchers.IO) { SendSmsCodeBlock(phone)() }
            when (result) {
                is Unit -> {
                    repository.setLastSendSmsTime()
                    onSuccess()
                }
                else -> onError(result as String)
            }
        }
    }

    /** 测试账号（手机号:验证码）：仅当系统属性 evnenex.test.account 设置时可用，不调用接口直接登录 */
    private val testAccount = System.getProperty("evnenex.test.account")?.split(':')?.takeIf { it.size == 2 }

    /**
     * testAccount is null unless the property splits on ':' into exactly two parts. The phone is
     * reduced to digits and matches when it equals or ends with the first part; for example, with
     * first part 123, the input +9 123 becomes 9123 and matches. The code must equal the second
     * part exactly.
     */
    private fun isTestAccount(phone: String, code: String): Boolean = testAccount != null &&
        phone.filter { it.isDigit() }.let { it == testAccount[0] || it.endsWith(testAccount[0]) } && code == testAccount[1]

    /**
     * 校验验证码并登录：成功则写入 phone/token 并标记已登录。
     */
    fun loginWithSms(
        phone: String,
        code: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            if (isTestAccount(phone, code)) {
                // An 11-digit input is kept as its digits; any other length falls back to the
                // configured phone, so 9123 becomes 123.
                val normalizedPhone = phone.filter { it.isDigit() }.let { if (it.length == 11) it else testAccount!![0] }
                loginSuccess(normalizedPhone, "test_token_${testAccount!![0]}")
                // loginSuccess only launches its own coroutine, so onSuccess can run before
                // appState shows isLoggedIn.
                onSuccess()
                return@launch
            }
            // The result is destructured into token and error text; a null token means failure,
            // and a fallback message is used when no error text is given.
            val (token, err) = withContext(Dispatchers.IO) { VerifySmsPairBlock(phone, code)() }
            if (token != null) {
                // Unlike the test path, the phone is passed exactly as typed.
                loginSuccess(phone, token)
                onSuccess()
            } else {
                onError(err ?: "验证失败")
            }
        }
    }
    
    /**
     * 更新选中的风格标签
     */
    fun updateSelectedStyleTags(styles: Set<String>) {
        _appState.value = _appState.value.copy(selectedStyleTags = styles)
        viewModelScope.launch {
            repository.saveAppState(_appState.value)
        }
    }

    /**
     * 设置「我的穿搭」所需的五行穿搭标准
     */
    fun setWuxingOutfitCriteria(criteria: WuxingOutfitCriteria) {
        // No save is launched for this change, unlike the other setters.
        _appState.value = _appState.value.copy(wuxingOutfitCriteria = criteria)
    }

    /** 清除五行穿搭标准 */
    fun clearWuxingOutfitCriteria() {
        _appState.value = _appState.value.copy(wuxingOutfitCriteria = null)
    }

    /**
     * 更新用户五行命理档案
     */
    fun updateWuxingProfile(profile: WuxingProfile) {
        _appState.value = _appState.value.copy(wuxingProfile = profile)
        viewModelScope.launch {
            // Persists only the profile slice, not the full state.
            repository.saveWuxingProfile(profile)
        }
    }
    
    /**
     * 生成模特形象
     * @param imageData 原始图片数据
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun generateModelPhoto(
        imageData: ByteArray,
        onSuccess: (ByteArray) -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // Runs inside viewModelScope, so it is cancelled when the ViewModel is cleared; the
            // block receives this ViewModel together with both callbacks.
            GenerateModelPhotoBlock(imageData, this@AppViewModel, onError, onSuccess)()
        }
    }
}
