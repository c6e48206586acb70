/*
 * Requests user info from the API synchronously, saves it to the repository when present, and
 * posts the result, possibly null, to the user-info live data before returning it.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.Injection
import norravio.android.sdk.model.UserInfo
import norravio.android.sdk.util.NorravioUtils

internal suspend fun MainViewModel.fetchUserInfoFor(): UserInfo? {
    val api = Injection.provideNorravioAPI(NorravioUtils.getApp())
    val call = api.userInfoV2Call()
    // Any failure of the request leaves the user info null
    val response = runCatching { call.execute() }.getOrNull()
    val userInfo = response?.body()
    if (null != userInfo) {
        userRepository.saveUserInfo(userInfo)
    }
    // Posted even when null, so observers also see a failed request or an empty body.
    mutableUserInfo.postValue(userInfo)
    return userInfo
}
