/*
 * Declares one file-private value, taken from CaptureEvent.decodeString when PageSortDialogKt
 * initializes.
 */
@file:JvmName("PageSortDialogKt")

package norravio.android.scanner.ui.dialog

import norravio.android.scanner.ui.main.CaptureEvent

private val tag = CaptureEvent.decodeString("")
