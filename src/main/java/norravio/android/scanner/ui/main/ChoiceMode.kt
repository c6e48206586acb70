package norravio.android.scanner.ui.main

/**
 * How documents in a list are chosen: not at all, or several at once.
 */
enum class ChoiceMode {
    NONE,
    MULTIPLE,
}
