/*
 * Adapts the repository's grouped load to an RxJava Flowable source. On each subscription it loads
 * the results grouped by day, emits that single map and completes. An exception from the load is
 * thrown out of subscribe, and Flowable.create turns it into an error signal.
 */
package norravio.android.scanner.data;

import android.util.LongSparseArray;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

class GroupedDocumentResultsOnSubscribe implements FlowableOnSubscribe<LongSparseArray<ArrayList<DSDocumentResult>>> {
    final DocScannerRepository repository;

    GroupedDocumentResultsOnSubscribe(DocScannerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void subscribe(FlowableEmitter<LongSparseArray<ArrayList<DSDocumentResult>>> e) throws Exception {
        LongSparseArray<ArrayList<DSDocumentResult>> groupedDocumentResults = this.repository.loadGroupedDocumentResults();
        e.onNext(groupedDocumentResults);
        e.onComplete();
    }
}
