/*
 * Gives UI screens one entry point for picking files for OCR, requesting Storage Access Framework
 * tree access per channel, checking persisted grants, and scanning a folder tree or the media
 * store for matching files. A lazily created singleton holds the one permission listener.
 * requestPermissionOnSAF launches a tree picker whose result must be passed back through onResult,
 * which checks the chosen tree and reports to that listener. Both scans share the static mScanning
 * flag: a scan that finds it set returns at once, and stopScanning ends a running scan at its next
 * check. Album and file results go to RecognizeUtils for OCR and open SummonActivity on success.
 */
package norravio.android.scanner.lawyer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;

import norravio.android.scanner.App;
import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.model.FileModel;
import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.lawyer.ui.activity.FileExploreActivity;
import norravio.android.scanner.lawyer.ui.activity.SummonActivity;
import norravio.android.scanner.lawyer.ui.dialog.CommonDialog;
import norravio.android.scanner.lawyer.utils.ocr.http.ICallBack;
import norravio.android.scanner.ui.dialog.AlertDialog;
import norravio.android.scanner.util.DateUtils;

/**
 * DESC: 向用户视图提供文件操作和文件管理的入口
 */

public class FileManager {

    /**
     * Volatile so that the double-checked lock in get publishes a fully built instance to other
     * threads.
     */
    private static volatile FileManager instance;

    /**
     * The unlocked first check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from both constructing one.
     */
    public static FileManager get() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public request codes for the camera, album and file pickers, kept apart from the private
     * tree-picker codes 1 to 3 so onResult can tell results apart.
     */
    public static final int REQ_TAKE_CAMERA = 4;
    public static final int REQ_GET_ALBUM = 5;
    public static final int REQ_GET_FILE = 6;

    public static final String DOWNLOAD_PATH = DateUtils.decode("");
    public static final String WECHAT_PATH = AlertDialog.decodeString("");
    /**
     * Chosen once at class load: SDK Q and older get one decoded path, newer versions get another.
     */
    public static final String DOCUMENT_PATH = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ?
            DateUtils.decode("") :
            AlertDialog.decodeString("");
    /**
     * Being constant true, the guard in isImageFile short-circuits and never throws.
     */
    private static final boolean assertionsDisabled = true;

    /**
     * Private request codes for the three tree pickers; onResult maps each code back to the tree
     * it expects.
     */
    private static final int requestDownload = 1;
    private static final int requestDocument = 2;
    private static final int requestStorage = 3;

    /**
     * The read and write flags passed to takePersistableUriPermission; they must lie within what
     * the picker granted.
     */
    private static final int persistFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    /**
     * Shared by both scan paths and stopScanning; volatile so that a stop from another thread is
     * seen by a running loop.
     */
    public static volatile boolean mScanning = false;

    /**
     * Only one listener is held: setting a new one replaces the old, and it stays set after it
     * fires.
     */
    private OnPermissionListener permissionListener;

    public interface OnPermissionListener {
        void onGrant(String path, boolean isGranted);
    }

    /**
     * Extensions accepted by isImageFile, matched case-sensitively through HashSet.contains.
     */
    public static final HashSet<String> IMAGE_EXT;

    static {
        IMAGE_EXT = new HashSet<>();
        IMAGE_EXT.add(DateUtils.decode(""));
        IMAGE_EXT.add(AlertDialog.decodeString(""));
        IMAGE_EXT.add(DateUtils.decode(""));
        IMAGE_EXT.add(AlertDialog.decodeString(""));
    }

    /**
     * URL-encodes the whole path, so '/' becomes %2F, and appends it to a decoded prefix; onResult
     * and checkPermission rely on this exact form when comparing with Uri.equals.
     */
    public Uri buildUri(String path) {
        path = URLEncoder.encode(path);
        return Uri.parse(DateUtils.decode("") + path);
    }
    /**
     * Returns this so the call can be chained with requestPermissionOnSAF.
     */
    public FileManager setPermissionListener(OnPermissionListener listener) {
        this.permissionListener = listener;
        return this;
    }


    public static void onAlbumSelect(Activity activity,Uri uri) {
        // Runs image OCR behind a loading indicator; a null result, an error or a null activity
        // shows the recognize-error toast, and anything else opens SummonActivity.
        RecognizeUtils.get().beginImageOCRWithLoading(activity, uri, (summon, e) -> {
            if (summon == null || e != null || activity == null) {
                ToastUtil.show(R.string.recognize_error);
                return;
            }
            SummonActivity.Companion.start(activity, AlertDialog.decodeString(""), summon);
        });
    }


    /**
     * 使用原生SAF 授权
     */
    public void requestPermissionOnSAF(Activity activity, String channelType) {
        // Each channel maps to a tree path and its own request code so that onResult can check the
        // grant; an unmatched channel launches nothing, and the listener never fires.
        if (DateUtils.decode("").equals(channelType)) {
            requestTreeAccess(activity, AlertDialog.decodeString(""), requestDownload);
        } else if (DateUtils.decode("").equals(channelType)) {
            requestTreeAccess(activity, DOCUMENT_PATH, requestDocument);
        } else if (AlertDialog.decodeString("").equals(channelType)) {
            requestTreeAccess(activity, DateUtils.decode(""), requestStorage);
        }
    }

    private void requestTreeAccess(Activity activity, String path, int requestCode) {
        // The DocumentFile only supplies the starting-location Uri; if it is null, no picker is
        // shown.
        DocumentFile pickedDir = DocumentFile.fromTreeUri(activity, buildUri(path));
        if (pickedDir == null) {
            return;
        }
        Intent intent = new Intent(AlertDialog.decodeString(""));
        // Asks for read, write, persistable and prefix grants on the picked tree.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // The extra carrying the starting tree Uri is set only on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DateUtils.decode(""), pickedDir.getUri());
        }
        // A failed launch is only logged, so the caller's listener never fires.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must be called from the host's activity-result callback; any non-OK result, such as a
     * cancelled picker, is dropped without notifying the listener.
     */
    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == FileManager.REQ_GET_ALBUM) {
            // Only the first path in the returned list is recognized.
            List<String> path = data.getStringArrayListExtra(AlertDialog.decodeString(""));
            if (path != null && !path.isEmpty()) {
                onAlbumSelect(activity,Uri.fromFile(new File(path.get(0))));
            }
        } else if (requestCode == FileManager.REQ_GET_FILE) {
            if (data == null) {
                return;
            }
            Uri selectedUri = data.getData();
            ContentResolver c = activity.getContentResolver();
            // The MIME type picks the route: one suffix goes to PDF OCR, one prefix goes to image
            // OCR, and null or anything else shows the wrong-file-type toast.
            String mime = c.getType(selectedUri);
            // Shared by both OCR routes: on failure it shows the exception message when there is
            // one, otherwise a generic recognize error.
            ICallBack<Summon> iCallBack = (summon, e) -> {
                if (summon == null || e != null) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.show(e.getMessage());
                    } else {
                        ToastUtil.show(R.string.recognize_error);
                    }
                    return;
                }
                SummonActivity.Companion.start(activity, DateUtils.decode(""), summon);
            };
            if (mime == null) {
                ToastUtil.show(R.string.wrong_file_type);
            } else if (mime.toLowerCase().endsWith(DateUtils.decode(""))) {
                RecognizeUtils.get().beginPdfOCRWithLoading(activity, selectedUri, iCallBack);
            } else if (mime.toLowerCase().startsWith(AlertDialog.decodeString(""))) {
                RecognizeUtils.get().beginImageOCRWithLoading(activity, selectedUri, iCallBack);
            } else {
                ToastUtil.show(R.string.wrong_file_type);
            }
        } else if (requestDownload == requestCode ||
                requestDocument == requestCode ||
                requestStorage == requestCode) {
            if (data == null) {
                return;
            }
            Uri selectedUri = data.getData();
            if (selectedUri == null) {
                return;
            }
            // A grant counts only if the user picked exactly the requested tree, compared by
            // Uri.equals with buildUri of that path; a subfolder or any other folder reports
            // false.
            boolean isGranted = false;
            // The download branch keeps this default path.
            String path = DateUtils.decode("");
            if (requestDocument == requestCode) {
                isGranted = buildUri(DOCUMENT_PATH).equals(selectedUri);
                path = DOCUMENT_PATH;
            } else if (requestStorage == requestCode) {
                isGranted = buildUri(DateUtils.decode("")).equals(selectedUri);
                path = AlertDialog.decodeString("");
            } else if (requestDownload == requestCode) {
                isGranted = buildUri(AlertDialog.decodeString("")).equals(selectedUri);
            }
            // A matching tree is reported as granted only if persisting the grant also succeeds.
            if (isGranted) {
                isGranted = takePersistablePermission(selectedUri);
            }
            if (permissionListener != null) {
                permissionListener.onGrant(path, isGranted);
            }
        }
    }


    /**
     * 接口化的文件扫描
     */
    public interface OnScanListener {
        void onResult(String path, FileModel file, boolean isSuccess);
    }

    /**
     * Only clears the flag: running loops stop at their next check, and results already posted
     * still arrive.
     */
    public void stopScanning() {
        mScanning = false;
    }

    /**
     * 扫描sdcard 下某文件夹下的文件
     */
    public void scanOnSAF(String directoryPath, OnScanListener listener) {
        // Runs the scan on a worker thread; results arrive on the main thread as scanDocumentFile
        // posts them.
        ThreadUtils.execute(() -> scanSafDirectory(directoryPath, listener));
    }

    /**
     * Synchronized, with the mScanning check: a call made while a scan is running returns with no
     * callback at all.
     */
    private synchronized void scanSafDirectory(String directoryPath, OnScanListener listener) {
        if (mScanning) {
            return;
        }
        mScanning = true;
        Uri uri = buildUri(directoryPath);
        // The persist result is ignored, so the scan goes ahead either way.
        takePersistablePermission(uri);
        DocumentFile directory = DocumentFile.fromTreeUri(App.context, uri);
        if (directory == null) {
            mScanning = false;
            // Reports one failure with an empty name and a null file when no tree can be built.
            ThreadUtils.postMain(() -> listener.onResult("", null, false));
            return;
        }
        scanDocumentFile(directory, listener);
        // Completion itself is never reported; the listener only receives per-file results.
        mScanning = false;
    }

    /**
     * 检查对应渠道目录是否已授权
     */
    public boolean checkPermission(String channelType) {
        // Re-taking the persistable grant doubles as the check, returning false when it throws;
        // channels not matched here return false.
        if (DateUtils.decode("").equals(channelType)) {
            return takePersistablePermission(buildUri(AlertDialog.decodeString("")));
        } else if (DateUtils.decode("").equals(channelType)) {
            return takePersistablePermission(buildUri(DOCUMENT_PATH));
        } else if (AlertDialog.decodeString("").equals(channelType)) {
            return takePersistablePermission(buildUri(DateUtils.decode("")));
        }
        return false;
    }

    /**
     * 持久化 uri 的读写授权，失败返回 false
     */
    private boolean takePersistablePermission(Uri uri) {
        // Any exception, including the SecurityException thrown when no grant is held, is logged
        // and yields false.
        try {
            App.context.getContentResolver().takePersistableUriPermission(uri, persistFlags);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Depth-first recursion: a file with a non-empty name that passes filterDocumentFile is posted
     * to the main thread with success true; a folder recurses into its children and stops early
     * once mScanning is cleared. Rejected files produce no callback.
     */
    private void scanDocumentFile(DocumentFile directory, OnScanListener listener) {
        if (directory.isFile()) {
            String displayName = directory.getName();
            if (TextUtils.isEmpty(displayName)) {
                return;
            }
            if (filterDocumentFile(directory)) {
                FileModel fileModel = new FileModel();
                fileModel.name = directory.getName();
                fileModel.uri = directory.getUri();
                fileModel.computeAddedStatus();
                ThreadUtils.postMain(() -> listener.onResult(displayName, fileModel, true));
            }
        } else {
            for (DocumentFile childDirectory : directory.listFiles()) {
                if (!mScanning) {
                    break;
                }
                scanDocumentFile(childDirectory, listener);
            }
        }
    }

    /**
     * 按 mime 类型或图片扩展名过滤文件
     */
    public boolean filterDocumentFile(DocumentFile file) {
        // A file passes by matching one MIME type or, failing that, by having an image extension.
        String mimiType = file.getType();
        if (isWechatChannel(mimiType)) {
            return true;
        }
        String fileName = file.getName();
        return isImageFile(fileName);
    }


    public boolean isImageFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Unreachable while assertionsDisabled is true.
        if (!assertionsDisabled && fileName == null) {
            throw new AssertionError();
        }
        // Looks for the last separator; if it sits at index 5 of a 9-char name, ext is chars 6 to
        // 8, and if the name ends with it, ext is empty.
        int pos = fileName.lastIndexOf(DateUtils.decode(""));
        if (pos == -1) {
            return false;
        }
        String ext = fileName.substring(pos + 1);
        return IMAGE_EXT.contains(ext);
    }

    private boolean isWechatChannel(String mimeType) {
        return AlertDialog.decodeString("").equals(mimeType);
    }

    /**
     * 通过media库进行扫瞄本地存储下的内容
     */
    public void scanLocalStorage(Activity activity, OnScanListener listener) {
        // Runs on the caller's thread and calls the listener synchronously, unlike scanOnSAF,
        // which posts to the main thread.
        if (mScanning) {
            return;
        }
        mScanning = true;
        String selection = AlertDialog.decodeString("");
        String[] projection = new String[]{DateUtils.decode(""),
                AlertDialog.decodeString(""),
                DateUtils.decode(""),
                AlertDialog.decodeString(""),
                DateUtils.decode("")};
        Uri queryUri = MediaStore.Files.getContentUri(AlertDialog.decodeString(""));
        // Queries the MediaStore Files table of one volume with a decoded selection and
        // projection, no selection arguments and no sort order.
        Cursor cursor = activity.getContentResolver().query(queryUri, projection, selection, null, null);
        // A null cursor clears the flag and returns without any callback.
        if (cursor == null) {
            mScanning = false;
            return;
        }
        // Only this column is read per row, and it is used as a file path; rows where it is empty
        // are skipped.
        int columnId = cursor.getColumnIndexOrThrow(DateUtils.decode(""));
        // Re-checks mScanning on every row, so stopScanning ends the loop after the current row.
        while (cursor.moveToNext() && mScanning) {
            String path = cursor.getString(columnId);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File f = new File(path);
            FileModel fileModel = new FileModel();
            fileModel.name = f.getName();
            // Builds a file Uri straight from the path rather than a content Uri.
            fileModel.uri = Uri.fromFile(f);
            fileModel.computeAddedStatus();
            listener.onResult(fileModel.name, fileModel, true);
        }
        cursor.close();
        mScanning = false;
    }

    /**
     * 根据channel类型处理权限
     */
    public void openFileWithPermission(Activity activity, Fragment fragment, String channelType) {
        // Channels matched by the first test check persisted tree grants, one other channel checks
        // the storage permission group through XXPermissions, and any other channel shows an
        // unsupported toast and returns.
        boolean hasPermission = false;
        if (AlertDialog.decodeString("").equals(channelType) || DateUtils.decode("").equals(channelType) || AlertDialog.decodeString("").equals(channelType)) {
            hasPermission = FileManager.get().checkPermission(channelType);
        } else if (DateUtils.decode("").equals(channelType)) {
            hasPermission = XXPermissions.isGranted(activity, Permission.Group.STORAGE);
        } else {
            ToastUtil.show(R.string.unsupported_channel);
            return;
        }
        // With access, the explorer opens at once; otherwise a dialog asks the user, and its
        // confirm button starts the matching request.
        if (hasPermission) {
            FileExploreActivity.Companion.start(activity, channelType);
        } else {
            CommonDialog.Companion.create()
                    .bindTitle(R.string.no_permission)
                    .bindDesc(R.string.permission_desc)
                    .bindNegativeText(R.string.common_cancel)
                    .bindPositiveText(R.string.to_authorize)
                    .bindConfirmClick(view -> {
                        Tracker.onClick(view);
                        // This channel uses the runtime permission request and opens the explorer
                        // only when every permission in the group is granted.
                        if (AlertDialog.decodeString("").equals(channelType)) {
                            XXPermissions.with(activity)
                                    .permission(Permission.Group.STORAGE)
                                    .request((permissions, all) -> {
                                        if (all) {
                                            FileExploreActivity.Companion.start(activity, channelType);
                                        } else {
                                            ToastUtil.show(R.string.common_unauthorized);
                                        }
                                    });
                        } else {
                            // Tree channels register the listener on the singleton and then launch
                            // the picker; the listener fires from onResult, so the host must
                            // forward activity results there.
                            FileManager.get().setPermissionListener((path, isGranted) -> {
                                if (isGranted) {
                                    FileExploreActivity.Companion.start(activity, channelType);
                                } else {
                                    ToastUtil.show(R.string.common_unauthorized);
                                }
                            }).requestPermissionOnSAF(activity, channelType);
                        }
                    })
                    .startShow(fragment.getFragmentManager());
        }
    }

}
