// Stand-in for net.kuama.documentscanner.extensions (Kuama document scanner, not served): dp to pixels.
package net.kuama.documentscanner.extensions

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
