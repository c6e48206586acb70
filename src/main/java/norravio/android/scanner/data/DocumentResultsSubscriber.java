/*
 * Acts as a one-shot Flowable source that emits the repository's grouped document results as one
 * LongSparseArray of lists and then completes.
 */
package norravio.android.scanner.data;

import android.util.LongSparseArray;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

class DocumentResultsSubscriber implements FlowableOnSubscribe<LongSparseArray<ArrayList<DSDocumentResult>>> {
    final DocScannerRepository repository;

    DocumentResultsSubscriber(DocScannerRepository docscannerrepository) {
        this.repository = docscannerrepository;
    }

    @Override
    public void subscribe(FlowableEmitter<LongSparseArray<ArrayList<DSDocumentResult>>> emitter)
        throws Exception
    {
        // The repository runs on whichever thread subscribes, unless subscribeOn moves it, and a
        // thrown exception reaches subscribers as onError.
        emitter.onNext(repository.loadGroupedDocumentResults());
        emitter.onComplete();
    }
}
