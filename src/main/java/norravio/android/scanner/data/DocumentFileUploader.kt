/*
 * Uploads one local file through fileApi into the document's remote folder and returns the
 * upload's Metadata publisher.
 */
package norravio.android.scanner.data

import java.io.File

import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.sdk.model.Metadata

import okhttp3.RequestBody

import org.reactivestreams.Publisher

internal class DocumentFileUploader(
    private val repository: NorravioRepository,
    private val document: DSDocumentResult
): (File) -> Publisher<out Metadata> {

  override fun invoke(file: File): Publisher<out Metadata> {
    // The body is created with no media type and carries only the file's bytes.
    val body = RequestBody.create(null, file)

    // The remote path is subPath, then '/', then the file name, with every match of one decoded
    // piece replaced by another.
    return repository.fileApi.uploadFile(
        document.sandboxId,
        document.magicId,
        "${document.subPath}/${file.name}".replace(DocumentByDateDescComparator.decode(""), decode("")),
        body
    )
  }

}
