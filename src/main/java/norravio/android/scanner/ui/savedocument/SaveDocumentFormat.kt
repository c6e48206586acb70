package norravio.android.scanner.ui.savedocument

/**
 * The formats a document is saved or shared in; [extension] is the file name extension
 * (without the dot) of a file written in that format.
 */
enum class SaveDocumentFormat(val extension: String) {
  PDF("pdf"),
  JPG("jpg")
}
