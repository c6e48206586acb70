/*
 * Turns a UserInfo into a Flowable that emits each of its sandboxes in list order, one item per
 * sandbox.
 */
package norravio.android.scanner.data

import io.reactivex.Flowable

import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.model.UserInfo

import org.reactivestreams.Publisher

internal object SandboxStreamFlattener: (UserInfo) -> Publisher<out Sandbox> {

  override fun invoke(userInfo: UserInfo): Publisher<out Sandbox> {
    return Flowable.fromIterable(userInfo.sandboxes)
  }

}
