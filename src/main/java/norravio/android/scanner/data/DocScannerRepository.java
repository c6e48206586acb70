/*
 * Reads, writes and deletes scanned document results together with their linked document and page
 * rows and the files those rows point to. Saves write the result row first, then its document if
 * present, then its pages. Reads load the result row and then fill in its document by did and its
 * pages from the JSON array of ids in pageIds. Deletion removes rows before directories and
 * images, and clearInvalidDocumentAndPage sweeps storage for entries that no row refers to. The Rx
 * methods wrap the blocking loads in Flowables subscribed on the io scheduler of the injected
 * provider.
 */
package norravio.android.scanner.data;

import android.util.LongSparseArray;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.util.DateUtils;
import norravio.android.scanner.util.DirectoryUtils;
import norravio.android.scanner.util.L;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;

public class DocScannerRepository {
    private static final String TAG = GlideApp.decode("");

    private final DSDocumentResultDao resultDao;
    private final DSDocumentDao documentDao;
    private final DSPageDao pageDao;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final PageStorage pageStorage;
    private final BaseSchedulerProvider schedulerProvider;

    public DocScannerRepository(DaoSession session,
                                DocumentStoreStrategy documentStoreStrategy,
                                PageStorage pageStorage,
                                BaseSchedulerProvider schedulerProvider) {
        this.resultDao = session.getDSDocumentResultDao();
        this.documentDao = session.getDSDocumentDao();
        this.pageDao = session.getDSPageDao();
        this.documentStoreStrategy = documentStoreStrategy;
        this.pageStorage = pageStorage;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Results are written one by one, and no transaction is opened here around the loop, so an
     * exception partway leaves the earlier results stored.
     */
    public void saveDocumentResult(DSDocumentResult ... results) {
        for (DSDocumentResult dr :
                results) {
            resultDao.insertOrReplace(dr);
            if (dr.getDocument() != null) {
                documentDao.insertOrReplace(dr.getDocument());
            }
            // insertOrReplace lets a repeated save of the same result update its existing page
            // rows instead of failing on their keys.
            pageDao.insertOrReplaceInTx(dr.getPages());
        }
    }


    /**
     * Returns the row id from insertOrReplace on the result row; the document and page writes that
     * follow do not change the value.
     */
    public long saveSingleDocumentResult(DSDocumentResult result) {
        Preconditions.checkNotNull(result);
        final long rtn = resultDao.insertOrReplace(result);
        if (result.getDocument() != null) {
            documentDao.insertOrReplace(result.getDocument());
        }
        pageDao.insertOrReplaceInTx(result.getPages());
        return rtn;
    }

    /**
     * Forgets the cloud folder a document was to be uploaded to, and its failed upload, so that it stays local.
     */
    public void resetDocumentSyncPath(DSDocumentResult result) {
        // The four fields are cleared in memory and then written back through
        // saveSingleDocumentResult, which also rewrites the linked document and pages.
        result.setSandboxId(null);
        result.setMagicId(null);
        result.setSubPath(null);
        result.setSyncedFailedDetails(null);
        saveSingleDocumentResult(result);
    }

    /**
     * LATEST keeps only the newest list when the subscriber falls behind; subscribeOn moves the
     * work done on subscription off the caller's thread onto the io scheduler.
     */
    public Flowable<List<DSDocumentResult>> listDocumentResultsRx() {
        return Flowable
                .create(new DocumentResultListSubscriber(this), BackpressureStrategy.LATEST)
                .subscribeOn(schedulerProvider.io());
    }

    /**
     * Each subscription runs loadGroupedDocumentResults once on the io scheduler, emits one
     * grouped map and then completes.
     */
    public Flowable<LongSparseArray<ArrayList<DSDocumentResult>>> listGroupDocumentResultsRx() {
        return Flowable.create(new GroupedDocumentResultsOnSubscribe(this),
                BackpressureStrategy.LATEST).subscribeOn(schedulerProvider.io());
    }

    /**
     * A null id is rejected by Preconditions; an id with no row makes load return null, and
     * filling that null then throws NullPointerException instead of returning null.
     */
    public DSDocumentResult getDocumentResult(Long id) throws Exception {
        Preconditions.checkNotNull(id, DirectoryUtils.decodeString(""));
        DSDocumentResult result = resultDao.load(id);
        fillDocumentAndPages(result);
        return result;
    }

    /**
     * Document folders are swept before page files, and each sweep compares storage against the
     * rows loaded at that moment.
     */
    public void clearInvalidDocumentAndPage() {
        removeOrphanDocumentDirs();
        removeOrphanPageFiles();
    }

    /**
     * Returns a list of Document objects sorted from latest to oldest
     *
     * @return list of document (may be empty)
     */
    public List<DSDocumentResult> listDocumentResults() throws Exception {
        // Newest-first order comes from sorting by id descending, not by create date; each result
        // then costs one query for its document and one per page id.
        List<DSDocumentResult> results = resultDao
                .queryBuilder()
                .orderDesc(DSDocumentResultDao.Properties.Id).list();

        for (DSDocumentResult result : results) {
            fillDocumentAndPages(result);
        }
        return results;
    }

    final LongSparseArray<ArrayList<DSDocumentResult>> loadGroupedDocumentResults() throws Exception {
        LongSparseArray<ArrayList<DSDocumentResult>> groupDates = new LongSparseArray<>();
        List<DSDocumentResult> results = resultDao.queryRaw("");
        for (DSDocumentResult result : results) {
            fillDocumentAndPages(result);
            long date;
            // A create date of 0 counts as unset; the day then comes from the last-modified time
            // of the first page file, which File.lastModified gives as 0 if the file is missing,
            // or 0 when there are no pages.
            if (result.getCreateDate() != 0) {
                date = result.getCreateDate();
            }else {
                date = result.getPages().isEmpty() ? 0 : new File(result.getPages().get(0).getPath()).lastModified();
            }
            // Negated day key so that newer days come first
            long key = -DateUtils.accurateToDay(date);
            // indexOfKey finds an existing group for the day, otherwise a new list is added.
            // LongSparseArray keeps keys ascending, so with negated days index 0 is the most
            // recent day: days 5 and 9 become keys -9 and -5, and -9 comes first.
            if (groupDates.indexOfKey(key) >= 0) {
                ArrayList<DSDocumentResult> data = groupDates.get(key);
                data.add(result);
            } else {
                ArrayList<DSDocumentResult> data = new ArrayList<>();
                data.add(result);
                groupDates.append(key, data);
            }
        }
        return groupDates;
    }

    /**
     * Deletes one result at a time; an exception from one result stops the loop and leaves the
     * remaining results in place.
     */
    public void deleteDocumentResults(List<DSDocumentResult> results) {
        for (DSDocumentResult result : results) {
            deleteDocumentResult(result);
        }
    }

    /**
     * Delete specified @param result with referenced document and pages
     */
    public void deleteDocumentResult(DSDocumentResult result) {
        // hasKey guards the delete for an entity that has no key. Rows are removed before any
        // files, and a file error later is only logged, so the rows stay deleted.
        if (resultDao.hasKey(result)) {
            resultDao.delete(result);
        }
        if (result.getDocument() != null) {
            if (documentDao.hasKey(result.getDocument())) {
                documentDao.delete(result.getDocument());
            }
        }

        List<DSPage> pages = result.getPages();
        // The page list is kept after the rows are removed because deletePageFiles still needs
        // each page's id and picture path.
        pageDao.deleteInTx(pages);

        try {
            DSDocument document = result.getDocument();
            if (document != null) {
                // A null directory from the store strategy is only logged. An IOException while
                // deleting the folder is also logged, and the page files below are still removed.
                File documentDir = documentStoreStrategy.getDocumentDir(document.getId());
                if (documentDir != null) {
                    FileUtils.deleteDirectory(documentDir);
                    L.d(DirectoryUtils.decodeString(""), GlideApp.decode("") + documentDir.getPath());
                } else {
                    L.d(DirectoryUtils.decodeString(""), GlideApp.decode(""));
                }

            }
        } catch (IOException e) {
            L.e(DirectoryUtils.decodeString(""), GlideApp.decode(""), e);
        }

        for (DSPage page : pages) {
            deletePageFiles(page);
        }
    }

    /**
     * The row is deleted before the folder; a folder that cannot be found or deleted is only
     * logged, and the row stays deleted.
     */
    public void deleteDocument(DSDocument entity) {
        documentDao.delete(entity);
        // Delete document folder
        try {
            if (entity != null) {
                File documentDir = documentStoreStrategy.getDocumentDir(entity.getId());
                if (documentDir != null) {
                    FileUtils.deleteDirectory(documentDir);
                    L.d(DirectoryUtils.decodeString(""), GlideApp.decode("") + documentDir.getPath());
                } else {
                    L.d(DirectoryUtils.decodeString(""), GlideApp.decode(""));
                }
            }
        } catch (IOException e) {
            L.e(DirectoryUtils.decodeString(""), GlideApp.decode(""), e);
        }
    }


    /**
     * deleteInTx removes all page rows in one transaction; files are then removed page by page,
     * and failures are only logged.
     */
    public void deletePages(List<DSPage> dsPages) {
        pageDao.deleteInTx(dsPages);
        for (DSPage dsPage : dsPages) {
            deletePageFiles(dsPage);
        }
    }

    public void deletePage(DSPage page) {
        pageDao.delete(page);
        deletePageFiles(page);
    }

    /**
     * Loads every result row and runs the full per-result delete on each, including its document,
     * pages and their files.
     */
    void deleteAllDocumentResults() {
        deleteDocumentResults(resultDao.loadAll());
    }

    /**
     * Removes the page directory and then the original picture. deleteQuietly ignores a failure on
     * the picture, while a directory failure is caught and logged, which also skips the picture.
     */
    private void deletePageFiles(DSPage dsPage) {
        try {
            File pageDir = pageStorage.getPageDir(dsPage.getId());
            // Delete page folder
            FileUtils.deleteDirectory(pageDir);
            // Delete page original image
            FileUtils.deleteQuietly(new File(dsPage.getPicturePath()));

            L.d(DirectoryUtils.decodeString(""), GlideApp.decode("") + pageDir.getAbsolutePath());
        } catch (IOException e) {
            L.e(DirectoryUtils.decodeString(""), GlideApp.decode(""), e);
        }
    }





    /**
     * Sets the document from a raw query on its id column matching did, taking the first match or
     * null. Builds the page list with one raw query per id in the pageIds JSON array, kept in
     * array order. Ids with no row are skipped, so the list can be shorter than the array.
     */
    private void fillDocumentAndPages(DSDocumentResult result) throws Exception {
        // Fill referenced document
        if (result.getDid() != null) {
            String where = DirectoryUtils.decodeString("") + DSDocumentDao.Properties.Id.columnName + GlideApp.decode("");
            List<DSDocument> docs = documentDao.queryRaw(where, result.getDid());
            DSDocument doc = (docs.size() > 0) ? docs.get(0) : null;
            result.setDocument(doc);
        }
        List<DSPage> pages = new ArrayList<>();
        // Text that is not a JSON array throws JSONException, which propagates through this method
        // to every caller that fills results.
        final JSONArray jsonArray = new JSONArray(result.getPageIds());
        final int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            String curId = jsonArray.getString(i);

            String where = DirectoryUtils.decodeString("") + DSPageDao.Properties.Id.columnName + GlideApp.decode("");
            List<DSPage> curPages = pageDao.queryRaw(where, curId);

            if (curPages != null && !curPages.isEmpty()) {
                pages.addAll(curPages);
            }
        }

        result.setPages(pages);
    }

    /**
     * If finding the pages root throws or gives null, the sweep stops silently. Otherwise
     * PageIdFilter, given every page row, picks the entries that are force-deleted, and each
     * delete error is ignored.
     */
    private void removeOrphanPageFiles() {
        File pagesRoot = null;
        try {
            pagesRoot = pageStorage.getPagesDirectory();
        } catch (IOException e) {
        }

        if (pagesRoot == null) {
            return;
        }

        List<DSPage> pages = pageDao.loadAll();
        File[] orphanFiles = pagesRoot.listFiles(new PageIdFilter(this, pages));
        for (File file : orphanFiles) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException e) {
                // nop
            }
        }

    }

    /**
     * Mirrors removeOrphanPageFiles for document folders: if finding the root fails the sweep ends
     * silently, and the entries DocumentIdFilter picks against every document row are
     * force-deleted, ignoring errors.
     */
    private void removeOrphanDocumentDirs() {
        File docRoot = null;
        try {
            docRoot = documentStoreStrategy.getDocumentsDir();
        } catch (IOException e) {
        }

        if (docRoot == null) {
            return;
        }

        List<DSDocument> documents = documentDao.loadAll();
        File[] orphanFiles = docRoot.listFiles(new DocumentIdFilter(this, documents));
        for (File file : orphanFiles) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException e) {
                // nop
            }
        }

    }

    public static String decode(String s) {
        return s;
    }
}
