/*
 * Acts as a one-shot Flowable source: each subscription calls the repository's listDocumentResults
 * synchronously and emits that list as its single item.
 */
package norravio.android.scanner.data;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class DocumentResultListSubscriber implements FlowableOnSubscribe<List<DSDocumentResult>> {
    final DocScannerRepository repository;

    DocumentResultListSubscriber(DocScannerRepository docscannerrepository) {
        this.repository = docscannerrepository;
    }

    @Override
    public void subscribe(FlowableEmitter<List<DSDocumentResult>> emitter)
        throws Exception
    {
        // An exception from the repository leaves subscribe, and Flowable.create turns it into
        // onError, so onComplete is skipped.
        emitter.onNext(repository.listDocumentResults());
        emitter.onComplete();
    }
}
