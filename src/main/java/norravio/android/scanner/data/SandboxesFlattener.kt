/*
 * Emits the user's sandboxes one by one so later operators can act per sandbox; an empty list
 * completes at once.
 */
package norravio.android.scanner.data

import io.reactivex.Flowable

import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.model.UserInfo

import org.reactivestreams.Publisher

/**
 *  通过 [UserInfo] 遍历获取网盘通道信息对象 [Sandbox]
 */
internal object SandboxesFlattener: (UserInfo) -> Publisher<out Sandbox> {

  override fun invoke(userInfo: UserInfo) : Publisher<out Sandbox> = Flowable.fromIterable(userInfo.sandboxes)

}
