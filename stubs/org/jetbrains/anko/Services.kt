// Stand-in for Anko's system-service extensions (org.jetbrains.anko, not served on Maven
// Central): the window manager of a context.
package org.jetbrains.anko

import android.content.Context
import android.view.WindowManager

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
