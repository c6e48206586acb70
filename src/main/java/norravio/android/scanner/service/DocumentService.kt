/*
 * Runs document work in the background: it builds PDF-style documents from captured pages through
 * the SDK renderer, rebuilds or repairs stored documents, syncs and uploads them, and deletes
 * documents and pages, reporting progress to the UI with EventBus posts. Callers use the companion
 * functions, which put an action and extras in an Intent; page lists travel through SessionStorage
 * under a generated session id, which onHandleIntent loads and then clears before dispatching to
 * one handler. The create, temporary and update handlers share one sequence: show a notification,
 * render each page image, optionally export it to the gallery, add it to a SnappingDraft, process
 * the draft, then save or roll back and post a CreateDocumentEvent. The repositories, renderer and
 * page storage are set once in onCreate and read by every handler.
 */
package norravio.android.scanner.service

import android.app.Application
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.util.LongSparseArray

import androidx.core.content.ContextCompat

import io.reactivex.functions.Action
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocument
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.feature.WaterMarkHelper
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.ui.savedocument.PictureFormatConfig
import norravio.android.scanner.util.BitmapUtil
import norravio.android.scanner.util.DateUtils
import norravio.android.scanner.util.L
import norravio.android.scanner.util.NotificationHelper
import norravio.android.scanner.util.PageImageFileUtil
import norravio.android.scanner.util.ServiceHelper
import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.util.processDocument
import norravio.android.scanner.util.scenarioTypeOrNull
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.util.LanguageUtil
import norravio.android.sdk.util.NetworkUtils
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.Preconditions
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider

import org.apache.commons.io.FileUtils
import org.apache.commons.lang.time.DateFormatUtils
import org.greenrobot.eventbus.EventBus

/**
 * As an IntentService, each start request is handled on one worker thread in arrival order, so no
 * two handlers run at the same time and they may block on disk and rendering work.
 */
class DocumentService : IntentService(Event.J("")) {
    /**
     * All five lateinit fields are assigned in onCreate, which the framework runs before any
     * onHandleIntent; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var docScannerRepository: DocScannerRepository
    private lateinit var userInfoRepository: UserInfoRepository
    private lateinit var notificationHelper: NotificationHelper
    /**
     * Shared by the create, temporary, update and repair flows to turn a SnappingDraft into a
     * DocumentProcessingResult.
     */
    private lateinit var pdfRenderer: PDFRenderer
    /**
     * Gives each page's folder, where the rendered document image is written before the draft is
     * processed.
     */
    private lateinit var pageStorage: PageStorage

    override fun attachBaseContext(newBase: Context) {
        // The super call must come first, because the language configuration is applied to the
        // context it attaches; the notification texts read later with getText come from this
        // context.
        super.attachBaseContext(newBase)
        LanguageUtil.applyAppLanguageConfiguration(this)
    }

    override fun onCreate() {
        super.onCreate()
        val appContext = this
        val sdk = GalleroSDK(appContext)
        run {
            // The `!!` throws a NullPointerException when the SDK has no component, so the service
            // fails while being created rather than during a handler.
            val repository = sdk.sdkComponent!!
            pageStorage = repository.providePageStorage()
        }
        pdfRenderer = sdk.createPdfRenderer()
        // The repository is built with the immediate scheduler provider and is called only from
        // the worker thread that runs onHandleIntent.
        docScannerRepository = Injection.provideDocumentRepository(appContext, ImmediateSchedulerProvider())
        userInfoRepository = UserInfoRepository.getInstance(appContext)
        notificationHelper = NotificationHelper(appContext)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or an intent without an action is ignored, so no handler runs.
        if (intent == null) return
        L.d(TAG, ShareUtils.decodeString("") + intent.action)
        when (intent.action ?: return) {
            // In each session-based branch the session is cleared in the finally block, so the
            // stored page list is removed even when loading throws; the `!!` throws if the session
            // id extra is missing.
            Event.J("") -> {
                val sessionId = intent.getStringExtra(ShareUtils.decodeString(""))!!
                val pages = try {
                    SessionStorage.loadSession(this, sessionId)
                } finally {
                    SessionStorage.clearSession(this, sessionId)
                }
                deletePages(pages)
            }
            Event.J("") -> {
                val sessionId = intent.getStringExtra(ShareUtils.decodeString(""))!!
                val pages = try {
                    SessionStorage.loadSession(this, sessionId)
                } finally {
                    SessionStorage.clearSession(this, sessionId)
                }
                // Returning here when the name extra is absent drops the pages, because the
                // session was already cleared above; upload defaults to true when its extra is
                // missing.
                val documentName = intent.getStringExtra(Event.J("")) ?: return
                val upload = intent.getBooleanExtra(ShareUtils.decodeString(""), true)
                val norravioPath = intent.getParcelableExtra<NorravioPath>(Event.J(""))
                val saveFileType = intent.getStringExtra(ShareUtils.decodeString(""))
                processTempDocument(pages, norravioPath, documentName, upload, saveFileType)
            }
            Event.J("") -> {
                val report = intent.getBooleanExtra(Event.J(""), false)
                syncDocuments2(report)
            }
            ShareUtils.decodeString("") -> {
                // A missing id extra gives -1, and the branch then returns silently if the
                // repository has no result for that id; the same holds for the update and create
                // branches below.
                val did = intent.getLongExtra(Event.J(""), -1L)
                val dsDocumentResult = docScannerRepository.getDocumentResult(did) ?: return
                deleteDocument2(dsDocumentResult)
            }
            ShareUtils.decodeString("") -> {
                val sessionId = intent.getStringExtra(Event.J(""))!!
                val pages = try {
                    SessionStorage.loadSession(this, sessionId)
                } finally {
                    SessionStorage.clearSession(this, sessionId)
                }
                // The single-page delete requires exactly one page in the session; with 0 or 2
                // pages, check throws IllegalStateException and nothing is deleted.
                check(pages.size == 1) { ShareUtils.decodeString("") + pages.size }
                deletePage2(pages.first())
            }
            ShareUtils.decodeString("") -> {
                val did = intent.getLongExtra(Event.J(""), -1L)
                val dsDocumentResult = docScannerRepository.getDocumentResult(did) ?: return
                updateDocument2(dsDocumentResult)
            }
            Event.J("") -> {
                val did = intent.getLongExtra(ShareUtils.decodeString(""), -1L)
                val dsDocumentResult = docScannerRepository.getDocumentResult(did) ?: return
                createDocument2(dsDocumentResult)
            }
        }
    }

    /**
     * Rebuilds the document file for a result already stored by id, then saves the rendered result
     * under the same id on success or deletes the record on failure.
     */
    private fun createDocument2(dsDocumentResult: DSDocumentResult) {
        // From API 26 the companion starts the service with startForegroundService, so
        // startForeground must be called promptly; below 26 a plain notification with the same id
        // 1 is shown and cancelled at the end.
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_create_document)
            ServiceHelper.startForeground(this, 1, notification.build())
        } else {
            val builder = notificationHelper.getNotification(R.string.common_display_name, R.string.module_document_service_create_document)
                .setSmallIcon(R.drawable.ic_stat_notify_syncing).setTicker(getText(R.string.module_document_service_create_document))
            notificationHelper.notify(1, builder)
        }

        val name = dsDocumentResult.name
        val pages = dsDocumentResult.pages
        Preconditions.checkNotNull(pages)
        // The stored copy is read again, so the creating event and the failure delete both use the
        // repository's version of the record.
        var result = docScannerRepository.getDocumentResult(dsDocumentResult.id)
        EventBus.getDefault().post(CreateDocumentEvent(CreateDocumentEvent.STATUS_CREATING, result))

        val draft = SnappingDraft()
        // For each page: make its folder, render the page from its picture into the document image
        // file, optionally export it, and add it to the draft. The loop stops after the first page
        // flagged combined, e.g. pages [A, B (combined), C] put only A and B in the draft.
        for (page in pages) {
            val pageDir = pageStorage.getPageDir(page.page.pageId)
            FileUtils.forceMkdir(pageDir)
            val file = File(pageDir, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE))
            BitmapUtil.generatePageFile(page, file, File(page.picturePath))
            // Gallery export: when the file path lacks the expected ending, a suffixed copy is
            // made and inserted into MediaStore under the original file name; the broadcast names
            // the original file. The finally block deletes the copy, and any exception is only
            // printed, so a failed export never stops the document build.
            if (userInfoRepository.isAutoSavePhoto) {
                var compressed: File? = null
                try {
                    if (!file.absolutePath.endsWith(Event.J(""))) {
                        compressed = File(file.absolutePath + ShareUtils.decodeString(""))
                        FileUtils.copyFile(file, compressed)
                    }
                    val path = compressed?.absolutePath ?: file.absolutePath
                    MediaStore.Images.Media.insertImage(app.contentResolver, path, file.name, null)
                    sendBroadcast(Intent(Event.J(""), Uri.fromFile(file)))
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                } finally {
                    compressed?.delete()
                }
            }

            draft.addPage(page.page)
            if (page.isCombined == true) break
        }
        draft.documentName = name
        // Set to true regardless of the pages' own flags.
        draft.isCombined = true

        // A renderer exception is logged and turned into null, which selects the failure branch
        // below.
        val processedResult: DocumentProcessingResult? = try {
            pdfRenderer.processDocument(draft)
        } catch (err: Exception) {
            L.e(TAG, Event.J(""), err)
            null
        }
        val action: Int
        if (processedResult != null) {
            action = CreateDocumentEvent.STATUS_SUCCESS
            val id = result.id
            // The result is rebuilt from the processing output, so the id, create date, upload
            // flag, file type, sandbox id, magic id and sub path are copied from the input to keep
            // the saved record tied to the same entry.
            result = DSDocumentResult(name, processedResult, pages, null)
            result.createDate = dsDocumentResult.createDate
            result.id = id
            result.shouldUpload = dsDocumentResult.shouldUpload
            result.saveFileType = dsDocumentResult.saveFileType
            result.sandboxId = dsDocumentResult.sandboxId
            result.magicId = dsDocumentResult.magicId
            result.subPath = dsDocumentResult.subPath
            docScannerRepository.saveDocumentResult(result)
            RecordEvent.docSaveSuccess(result.saveFileType, result.pages.firstOrNull()?.scenarioTypeOrNull(), false)
        } else {
            action = CreateDocumentEvent.STATUS_FAILED
            // On failure the record is removed, so a failed create leaves no entry behind, and the
            // event below carries the removed record.
            docScannerRepository.deleteDocumentResults(listOf(result))
        }

        // Only the pre-26 notification is cancelled here; on API 26 and later the notification
        // belongs to the foreground service.
        if (Build.VERSION.SDK_INT < 26) {
            notificationHelper.cancel(1)
        }

        EventBus.getDefault().post(CreateDocumentEvent(action, result))
    }

    /**
     * Builds a document straight from pages held in a session. The record is written to the
     * repository only when upload is true, so a non-upload document exists only in the posted
     * events.
     */
    private fun processTempDocument(pages: ArrayList<DSPage>, norravioPath: NorravioPath?, documentName: String, upload: Boolean, saveFileType: String?) {
        // Show notification
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_create_document)
            ServiceHelper.startForeground(this, 1, notification.build())
        } else {
            val builder = notificationHelper.getNotification(R.string.common_display_name, R.string.module_document_service_create_document)
                .setSmallIcon(R.drawable.ic_stat_notify_syncing).setTicker(getText(R.string.module_document_service_create_document))
            notificationHelper.notify(1, builder)
        }

        Preconditions.checkNotNull(pages)
        var newResult = DSDocumentResult(documentName, pages, norravioPath)
        newResult.saveFileType = saveFileType
        newResult.shouldUpload = upload
        // The same create date is reused for the rebuilt result on success, so both events carry
        // one timestamp.
        val createDate = System.currentTimeMillis()
        newResult.createDate = createDate
        if (upload) {
            docScannerRepository.saveDocumentResult(newResult)
        }
        // Notify user to start convert
        EventBus.getDefault().post(CreateDocumentEvent(CreateDocumentEvent.STATUS_CREATING, newResult))

        // Convert it
        val draft = SnappingDraft()
        // Same per-page render, gallery export and combined-page stop as in createDocument2.
        for (page in pages) {
            val pageDir = pageStorage.getPageDir(page.page.pageId)
            FileUtils.forceMkdir(pageDir)
            val file = File(pageDir, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE))
            BitmapUtil.generatePageFile(page, file, File(page.picturePath))
            if (userInfoRepository.isAutoSavePhoto) {
                var compressed: File? = null
                try {
                    if (!file.absolutePath.endsWith(ShareUtils.decodeString(""))) {
                        compressed = File(file.absolutePath + Event.J(""))
                        FileUtils.copyFile(file, compressed)
                    }
                    val path = compressed?.absolutePath ?: file.absolutePath
                    MediaStore.Images.Media.insertImage(app.contentResolver, path, file.name, null)
                    sendBroadcast(Intent(ShareUtils.decodeString(""), Uri.fromFile(file)))
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                } finally {
                    compressed?.delete()
                }
            }

            draft.addPage(page.page)
            if (page.isCombined == true) break
        }
        draft.documentName = documentName
        draft.isCombined = true

        val processedResult: DocumentProcessingResult? = try {
            pdfRenderer.processDocument(draft)
        } catch (err: Exception) {
            L.e(TAG, ShareUtils.decodeString(""), err)
            null
        }
        val action: Int
        if (processedResult != null) {
            action = CreateDocumentEvent.STATUS_SUCCESS
            // The id comes from the pre-render result, so when upload is true the second save
            // replaces the record saved above.
            val id = newResult.id
            newResult = DSDocumentResult(documentName, processedResult, pages, norravioPath)
            newResult.createDate = createDate
            newResult.id = id
            newResult.shouldUpload = upload
            newResult.saveFileType = saveFileType
            if (upload) {
                docScannerRepository.saveDocumentResult(newResult)
            }
            RecordEvent.docSaveSuccess(newResult.saveFileType, newResult.pages.firstOrNull()?.scenarioTypeOrNull(), false)
        } else {
            action = CreateDocumentEvent.STATUS_FAILED
            // The delete is guarded like the first save: a record that was never stored is not
            // deleted.
            if (upload) {
                docScannerRepository.deleteDocumentResults(listOf(newResult))
            }
        }

        if (Build.VERSION.SDK_INT < 26) {
            notificationHelper.cancel(1)
        }

        EventBus.getDefault().post(CreateDocumentEvent(action, newResult))
    }

    /**
     * Syncs documents: it first repairs results that lack a document, then posts the date-grouped
     * list. Uploads happen only when upload is true, the user is logged in and the network allows
     * it: with the Wi-Fi-only setting it needs Wi-Fi, otherwise any connection.
     */
    private fun syncDocuments2(upload: Boolean) {
        L.d(TAG, ShareUtils.decodeString("") + upload)
        // Show notification
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_sync_documents)
            // Sync uses notification id 2, apart from the create notification id 1.
            ServiceHelper.startForeground(this, 2, notification.build())
        } else {
            val builder = notificationHelper.getNotification(R.string.common_display_name, R.string.module_document_service_sync_documents)
                .setSmallIcon(R.drawable.ic_stat_notify_syncing).setTicker(getText(R.string.module_document_service_sync_documents))
            notificationHelper.notify(2, builder)
        }
        // Runs before any listing, so documents rebuilt here are part of the grouped list and can
        // be uploaded in this pass.
        generateMissingDocuments()
        if (upload) {
            // When login is needed, nothing is uploaded; the list is only grouped and posted.
            if (userInfoRepository.needLogin()) {
                val results = docScannerRepository.listDocumentResults()
                groupDocumentsByDate(results)
                return
            }
            if (userInfoRepository.isOnlyWiFi) {
                if (NetworkUtils.isWifiConnected()) {
                    val results = docScannerRepository.listDocumentResults()
                    uploadDocuments(results)
                    return
                }
                // No Wi-Fi under the Wi-Fi-only setting: a SyncFailedMsg is posted, and results
                // with a null synced flag are marked false in memory only (nothing is saved)
                // before grouping.
                L.w(TAG, Event.J(""))
                EventBus.getDefault().post(SyncFailedMsg(ShareUtils.decodeString("")))
                val results = docScannerRepository.listDocumentResults()
                for (result in results) {
                    if (result.synced == null) {
                        result.synced = false
                    }
                }
                groupDocumentsByDate(results)
                return
            }
            // Without the Wi-Fi-only setting any connection allows an upload; with no connection
            // the same failure path as above runs.
            if (NetworkUtils.isConnected()) {
                val results = docScannerRepository.listDocumentResults()
                uploadDocuments(results)
                return
            }
            L.w(TAG, Event.J(""))
            EventBus.getDefault().post(SyncFailedMsg(ShareUtils.decodeString("")))
            val results = docScannerRepository.listDocumentResults()
            for (result in results) {
                if (result.synced == null) {
                    result.synced = false
                }
            }
            groupDocumentsByDate(results)
            return
        }
        val results = docScannerRepository.listDocumentResults()
        groupDocumentsByDate(results)
    }

    /**
     * Repairs stored results whose document is null by processing a draft built from all of their
     * pages (no combined-page stop). On success the id, thumbnail, path and document are filled in
     * and saved; on failure the record stays as it was and is tried again on the next sync.
     */
    private fun generateMissingDocuments() {
        L.d(TAG, ShareUtils.decodeString(""))
        val results = docScannerRepository.listDocumentResults()
        for (result in results) {
            if (result.document == null) {
                L.w(TAG, ShareUtils.decodeString("") + result.name + Event.J("") + result.path + ShareUtils.decodeString(""))
                val draft = SnappingDraft(result.name, true)
                val pages = result.pages
                for (page in pages) {
                    draft.addPage(page.page)
                }

                val processedResult: DocumentProcessingResult? = try {
                    pdfRenderer.processDocument(draft)
                } catch (t: Throwable) {
                    L.e(TAG, ShareUtils.decodeString(""), t)
                    null
                }
                if (processedResult != null) {
                    result.did = processedResult.document.id
                    result.thumbnailPath = processedResult.document.thumbnailUri
                    result.path = processedResult.documentFile.absolutePath
                    result.document = DSDocument(processedResult.document)
                    docScannerRepository.saveDocumentResult(result)
                }
            }
        }
    }

    /**
     * Groups results by day with addToDateGroup and posts the LongSparseArray itself as the event;
     * nothing is uploaded.
     */
    private fun groupDocumentsByDate(results: List<DSDocumentResult>) {
        val groupArray = LongSparseArray<ArrayList<DSDocumentResult>>()
        for (result in results) {
            addToDateGroup(groupArray, result)
        }
        EventBus.getDefault().post(groupArray)
    }

    /**
     * Groups every result by day and uploads those that are meant for upload, not yet synced
     * (synced null or false) and have a document. Results that fail the test are only logged.
     */
    private fun uploadDocuments(results: List<DSDocumentResult>) {
        val repository = Injection.provideNorravioRepository(this)
        val msgVo = SyncFailedMsg()
        val resultGroup = LongSparseArray<ArrayList<DSDocumentResult>>()

        for (result in results) {
            addToDateGroup(resultGroup, result)
            if (result.shouldUpload && result.synced != true && result.document != null) {
                // On success the result is marked synced, and it is saved in the completion
                // action, so a failed upload leaves the stored record unchanged.
                repository.uploadDocument(result).subscribe({
                    result.synced = true
                }, { t ->
                    if (t is ServerException) {
                        RecordEvent.docSaveFailed(Event.J("䊳"), false, getServerErrorMessage(t))
                        msgVo.errorCode = t.errorCode
                    } else {
                        RecordEvent.docSaveFailed(Event.J("䊳"), false, ShareUtils.decodeString("䊨"))
                        msgVo.errorCode = t.javaClass.simpleName
                    }
                }, Action {
                    docScannerRepository.saveDocumentResult(result)
                })
            } else {
                L.d(TAG, ShareUtils.decodeString("") + result.name + " " + result.pages.size + " " + result.shouldUpload)
            }
        }
        // The grouped list is posted after the upload loop, and the failure message only when the
        // error callback has set an error code that differs from the empty string.
        EventBus.getDefault().post(resultGroup)
        if (Build.VERSION.SDK_INT < 26) {
            notificationHelper.cancel(2)
        }
        if (msgVo.errorCode != "") {
            EventBus.getDefault().post(msgVo)
        }
    }

    /**
     * Rebuilds a stored document's file from its current pages and keeps a rollback path. The old
     * file is renamed aside and the record is saved without its document; on success the new
     * result replaces it and the old document is deleted, and on failure the old document, id,
     * create date and file are restored.
     */
    private fun updateDocument2(dsDocumentResult: DSDocumentResult) {
        // Show notification
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_update_document)
            ServiceHelper.startForeground(this, 5, notification.build())
        } else {
            val builder = notificationHelper.getNotification(R.string.common_display_name, R.string.module_document_service_update_document)
                .setSmallIcon(R.drawable.ic_stat_notify_syncing).setTicker(getText(R.string.module_document_service_update_document))
            notificationHelper.notify(5, builder)
        }

        val oldPDF = File(dsDocumentResult.path)
        // The aside name is the old file name with the create date appended, e.g. "scan.pdf" with
        // createDate 42 becomes "scan.pdf42" in the same folder.
        val tmpFile = File(oldPDF.parent, oldPDF.name + dsDocumentResult.createDate)
        oldPDF.renameTo(tmpFile)
        val currentTime = System.currentTimeMillis()
        val oldDocument = dsDocumentResult.document
        val oldCreateDate = dsDocumentResult.createDate
        // Clearing the document and id and saving lets listeners see the record as being rebuilt
        // while the new file is rendered.
        dsDocumentResult.document = null
        dsDocumentResult.did = null
        dsDocumentResult.createDate = currentTime

        docScannerRepository.saveDocumentResult(dsDocumentResult)
        // Notify user to start convert
        EventBus.getDefault().post(CreateDocumentEvent(CreateDocumentEvent.STATUS_CREATING, dsDocumentResult))

        val draft = SnappingDraft()
        // Same per-page render, gallery export and combined-page stop as in createDocument2.
        for (dsPage in dsDocumentResult.pages) {
            val pageDir = pageStorage.getPageDir(dsPage.page.pageId)
            FileUtils.forceMkdir(pageDir)
            val file = File(pageDir, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE))
            BitmapUtil.generatePageFile(dsPage, file, File(dsPage.picturePath))
            if (userInfoRepository.isAutoSavePhoto) {
                var compressed: File? = null
                try {
                    if (!file.absolutePath.endsWith(ShareUtils.decodeString(""))) {
                        compressed = File(file.absolutePath + Event.J(""))
                        FileUtils.copyFile(file, compressed)
                    }
                    val path = compressed?.absolutePath ?: file.absolutePath
                    MediaStore.Images.Media.insertImage(app.contentResolver, path, file.name, null)
                    sendBroadcast(Intent(ShareUtils.decodeString(""), Uri.fromFile(file)))
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                } finally {
                    compressed?.delete()
                }
            }

            draft.addPage(dsPage.page)
            if (dsPage.isCombined == true) break
        }
        draft.documentName = dsDocumentResult.name
        draft.isCombined = true

        val processedResult: DocumentProcessingResult? = try {
            pdfRenderer.processDocument(draft)
        } catch (err: Exception) {
            L.e(TAG, ShareUtils.decodeString(""), err)
            null
        }
        val what: Int
        val newResult: DSDocumentResult?
        if (processedResult != null) {
            what = CreateDocumentEvent.STATUS_UPDATE_SUCCESS
            val id = dsDocumentResult.id
            newResult = DSDocumentResult(dsDocumentResult.name, processedResult, dsDocumentResult.pages, null)
            newResult.createDate = currentTime
            newResult.id = id
            // Set to true so the rebuilt document is picked up by the next sync, even if the old
            // record had upload turned off.
            newResult.shouldUpload = true
            newResult.saveFileType = dsDocumentResult.saveFileType
            newResult.sandboxId = dsDocumentResult.sandboxId
            newResult.magicId = dsDocumentResult.magicId
            newResult.subPath = dsDocumentResult.subPath
            docScannerRepository.saveDocumentResult(newResult)
            if (tmpFile.exists()) tmpFile.delete()
        } else {
            what = CreateDocumentEvent.STATUS_UPDATE_FAILED
            newResult = null
            dsDocumentResult.document = oldDocument
            // Restoring requires that the record had a document before the update; if it was null,
            // the `!!` throws here.
            dsDocumentResult.did = oldDocument!!.id
            dsDocumentResult.createDate = oldCreateDate
            docScannerRepository.saveDocumentResult(dsDocumentResult)
            if (tmpFile.exists()) tmpFile.renameTo(oldPDF)
        }
        if (newResult != null) {
            // When the first page is flagged combined, the posted result keeps only that page,
            // e.g. pages [A (combined), B, C] are posted as [A].
            if (newResult.pages.isNotEmpty()) {
                val isCombined = newResult.pages[0].isCombined
                if (isCombined == true) {
                    newResult.pages = newResult.pages.subList(0, 1)
                }
            }
        }
        if (Build.VERSION.SDK_INT < 26) {
            notificationHelper.cancel(1)
        }
        // On failure the restored original is posted, since newResult is null.
        EventBus.getDefault().post(CreateDocumentEvent(what, newResult ?: dsDocumentResult))
        if (what == CreateDocumentEvent.STATUS_UPDATE_SUCCESS && newResult != null) {
            RecordEvent.docSaveSuccess(newResult.saveFileType, newResult.pages.firstOrNull()?.scenarioTypeOrNull(), true)
            // The old document is deleted only after the success event, so the new one is saved
            // before the old one is removed.
            docScannerRepository.deleteDocument(oldDocument)
        }
    }

    /**
     * Deletes the session's pages; only on API 26 and later is a notification shown, as the
     * foreground notification with id 3.
     */
    private fun deletePages(pages: ArrayList<DSPage>) {
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_delete_pages)
            ServiceHelper.startForeground(this, 3, notification.build())
        }
        docScannerRepository.deletePages(pages)
    }

    /**
     * Deletes one page from a session, with foreground notification id 4 on API 26 and later.
     */
    private fun deletePage2(dsPage: DSPage) {
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_delete_page)
            ServiceHelper.startForeground(this, 4, notification.build())
        }
        docScannerRepository.deletePage(dsPage)
    }

    /**
     * Deletes a stored document result and posts a success event; no outcome of the repository
     * call is checked before posting.
     */
    private fun deleteDocument2(dsDocumentResult: DSDocumentResult) {
        if (Build.VERSION.SDK_INT >= 26) {
            val notification = NotificationHelper(this)
                    .getNotification(R.string.common_display_name, R.string.module_document_service_delete_document)
            ServiceHelper.startForeground(this, 4, notification.build())
        }
        docScannerRepository.deleteDocumentResult(dsDocumentResult)
        EventBus.getDefault().post(DeleteDocumentEvent(DeleteDocumentEvent.STATUS_SUCCESS, dsDocumentResult))
    }

    /**
     * Maps a server error code to a message for event recording; a null code or a code outside the
     * four cases gives the empty string.
     */
    private fun getServerErrorMessage(t: ServerException): String {
        val errorCode = t.errorCode ?: return ""
        when (errorCode) {
            ShareUtils.decodeString("") -> return ShareUtils.decodeString("")
            ShareUtils.decodeString("") -> return Event.J("")
            Event.J("") -> return Event.J("")
            Event.J("") -> return ShareUtils.decodeString("")
        }

        return ""
    }

    private fun addToDateGroup(groupArray: LongSparseArray<ArrayList<DSDocumentResult>>, dsDocumentResult: DSDocumentResult) {
        // A zero create date falls back to the first page file's modification time; a result with
        // no pages would throw IndexOutOfBoundsException here.
        val createDate = if (dsDocumentResult.createDate != 0L) dsDocumentResult.createDate else File(dsDocumentResult.pages[0].path).lastModified()
        // Negated day key so that newer days sort first
        val timestamp = -DateUtils.accurateToDay(createDate)
        // Results from the same day share one key and one list, in input order; e.g. if
        // accurateToDay gives 200 and 100 for two results, keys -200 and -100 sort the day 200
        // group first.
        if (groupArray.indexOfKey(timestamp) >= 0) {
            val group = groupArray.get(timestamp)
            group.add(dsDocumentResult)
        } else {
            val group = ArrayList<DSDocumentResult>()
            group.add(dsDocumentResult)
            groupArray.put(timestamp, group)
        }
    }

    /**
     * Each launcher builds an Intent for this service and starts it with
     * ContextCompat.startForegroundService, using the application from app as context, so none of
     * them needs a caller context.
     */
    companion object {
        private val app = NorravioUtils.getApp()
        private const val TAG = ""
        /**
         * Only the id is sent; the handler reads the stored result again and does nothing if it is
         * gone.
         */
        fun deleteDocument(dsDocumentResult: DSDocumentResult) {
            val service = Intent(context, DocumentService::class.java)
            service.action = AddWatermarkDialog.decode("")
            service.putExtra(decode(""), dsDocumentResult.id)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * The page is stored in SessionStorage under a new session id, and only the id travels in
         * the intent.
         */
        fun deletePage(page: DSPage) {
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(context, sessionId, listOf(page))
            val service = Intent(context, DocumentService::class.java)
            service.action = AddWatermarkDialog.decode("")
            service.putExtra(decode(""), sessionId)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * Same session hand-off as the single-page version, but for any number of pages.
         */
        fun deletePage(pages: List<DSPage>) {
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(context, sessionId, pages)
            val service = Intent(context, DocumentService::class.java)
            service.action = AddWatermarkDialog.decode("")
            service.putExtra(decode(""), sessionId)
            ContextCompat.startForegroundService(context, service)
        }

        fun createDocument(dsDocumentResult: DSDocumentResult) {
            val service = Intent(context, DocumentService::class.java)
            service.setAction(AddWatermarkDialog.decode(""))
                    .putExtra(decode(""), dsDocumentResult.id)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * With no name, the current time formatted by DateFormatUtils is used; the cast to
         * Parcelable selects the parcelable overload of putExtra for the path, which may be null.
         */
        fun createTempDocument(
                pages: ArrayList<DSPage>,
                norravioPath: NorravioPath?,
                documentName: String? = null,
                upload: Boolean = true,
                saveFileType: String? = AddWatermarkDialog.decode("")
        ) {
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(context, sessionId, pages)
            val service = Intent(context, DocumentService::class.java)
            service.setAction(decode(""))
                    .putExtra(AddWatermarkDialog.decode(""), sessionId)
                    .putExtra(decode(""), norravioPath as Parcelable?)
                    .putExtra(AddWatermarkDialog.decode(""), upload)
                    .putExtra(decode(""), documentName ?: DateFormatUtils.format(Date(), AddWatermarkDialog.decode("")))
                    .putExtra(decode(""), saveFileType)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * The boolean extra becomes the handler's upload flag; the handler defaults it to false
         * when absent.
         */
        fun syncDocuments(upload: Boolean) {
            val service = Intent(context, DocumentService::class.java)
                    .setAction(decode(""))
                    .putExtra(AddWatermarkDialog.decode(""), upload)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * Only the id is sent; the update handler reads the current stored result when it runs.
         */
        fun updateDocument(dsDocumentResult: DSDocumentResult) {
            val service = Intent(context, DocumentService::class.java)
            service.action = AddWatermarkDialog.decode("")
            service.putExtra(decode(""), dsDocumentResult.id)
            ContextCompat.startForegroundService(context, service)
        }

        /**
         * Deletes a document made only to be shared or exported (not kept in the list): its
         * document folder. Its pages belong to the document they came from and stay.
         */
        fun deleteTempDocument(dsDocumentResult: DSDocumentResult) {
            // Returns at once when there is no document; the deletion runs on a new thread with
            // its own repository, because the companion has no service instance and its fields.
            val document = dsDocumentResult.document ?: return
            Thread {
                Injection.provideDocumentRepository(context, ImmediateSchedulerProvider())
                    .deleteDocument(document)
            }.start()
        }

        /**
         * Marks every page with the watermark [watermark]; it is drawn when a page is rendered
         * (see [BitmapUtil.generatePageFile]).
         */
        fun addWatermark(context: Context, pages: List<DSPage>, watermark: String) {
            WaterMarkHelper(context, watermark, pages).addWaterMarkToAll()
        }

        /**
         * Renders the page's document image again from its original (crop, filter, rotation)
         * without the watermark.
         *
         * @return whether the image was written
         */
        fun removeWatermark(pageStorage: PageStorage, imageProcessor: ImageProcessor, page: DSPage): Boolean {
            // Returns false when the original cannot be decoded or any step throws; the exception
            // is logged.
            return try {
                val original = BitmapFactory.decodeFile(page.path) ?: return false
                // Crop comes first, then the filter, both applied to the decoded original.
                var bitmap = imageProcessor.processBitmap(
                    original,
                    listOf(CropOperation(page.polygonF), FilterOperation(page.optimizationTypeEnum)),
                    false
                )
                val rotation = page.rotationTypeEnum.degrees
                // Only positive rotations are applied, turning about the centre; e.g. 90 degrees
                // on a 400x300 bitmap gives a 300x400 bitmap.
                if (rotation > 0) {
                    val matrix = Matrix()
                    matrix.setRotate(rotation.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                }
                val file = File(
                    pageStorage.getPageDir(page.id),
                    PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE)
                )
                // The result is compress's boolean; the image goes into the page's document image
                // file at quality 100 in the configured format.
                FileOutputStream(file).use { out ->
                    bitmap.compress(PictureFormatConfig.currentCompressFormat, 100, out)
                }
            } catch (e: Exception) {
                L.e(TAG, e.toString(), e)
                false
            }
        }

        /**
         * Returns the application from NorravioUtils.getApp, read once when the companion is
         * initialised.
         */
        val context: Application
            get() = app
    }
}
