package io.zalmedor.photopicker

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Finds a view in the fragment's view hierarchy; null before the view is created or when there is no such view.
 */
fun <T : View> Fragment.findViewById(@IdRes id: Int): T? = view?.findViewById(id)
