/*
 * Marks only the ID scenario type as combinable.
 */
@file:JvmName("ScenarioTypeKt")

package norravio.android.scanner.util

import norravio.android.scanner.ui.capture.ScenarioType

fun ScenarioType.isCombinable(): Boolean = this == ScenarioType.ID
