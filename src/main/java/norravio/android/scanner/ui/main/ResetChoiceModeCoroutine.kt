package norravio.android.scanner.ui.main

/**
 * Resets the selection mode to none and reloads all documents in the current scenario type.
 *
 * @receiver MainViewModel The view model managing document selection and scenario types.
 */
fun MainViewModel.resetChoiceMode() {
  setChoiceMode(ChoiceMode.NONE)
  loadDocuments(mutableScenarioType.value)
}
