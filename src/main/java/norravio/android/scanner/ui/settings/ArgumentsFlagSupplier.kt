/*
 * Supplies a Boolean read from the settings fragment's arguments bundle, falling back to true only
 * when the fragment has no arguments at all.
 */
package norravio.android.scanner.ui.settings

import norravio.android.scanner.util.ShareUtils

/**
 * 将 bundle 中的 flags 转换为 Boolean
 */
internal class ArgumentsFlagSupplier(
 private val fragment: SettingsFragment
) : () -> Boolean {
    override fun invoke(): Boolean {
        return fragment.arguments?.getBoolean(ShareUtils.decodeString("")) ?: true
    }
}
