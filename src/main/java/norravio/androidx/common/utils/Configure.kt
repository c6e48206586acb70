/*
 * Holds the Application passed to the first init call and hands it out as the shared Context.
 */
package norravio.androidx.common.utils

import android.app.Application
import android.content.Context
import kotlin.jvm.JvmStatic

object Configure {
    private var context: Application? = null

    @JvmStatic
    val applicationContext: Context
        get() {
            // Reading before init throws.
            if (context == null) {
                throw IllegalStateException("Please use SDKConfig.init(context)")
            }
            return context!!
        }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @JvmStatic
    fun init(context: Application) {
        // Later calls are ignored, so the first Application wins.
        if (this.context != null) {
            return
        }
        this.context = context
    }
}
