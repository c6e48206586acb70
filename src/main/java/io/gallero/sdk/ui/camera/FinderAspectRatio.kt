package io.gallero.sdk.ui.camera

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * Aspect ratio used for the finder.
 *
 * For example, a desired aspect ratio of 210:297 is created with "FinderAspectRatio(210.0, 297.0)".
 */
@Parcelize
data class FinderAspectRatio(val width: Double, val height: Double) : Parcelable, Serializable
