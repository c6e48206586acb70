/*
 * Ignores its Unit input, and each call passes the captured document to
 * repository.uploadBySaveType.
 */
package norravio.android.scanner.data

import norravio.android.sdk.model.Metadata

import org.reactivestreams.Publisher

internal class DocumentMetadataFetcher(
    private val repository: NorravioRepository,
    private val document: DSDocumentResult
): (Unit) -> Publisher<out Metadata> {

  override fun invoke(unit: Unit) = repository.uploadBySaveType(document)

}
