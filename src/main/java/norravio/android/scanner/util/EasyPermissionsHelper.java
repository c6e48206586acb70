/*
 * Asks for runtime permissions and shows the dialogs that follow a denial. Camera and storage
 * access goes through a custom rationale dialog: OK calls ActivityCompat.requestPermissions with
 * RC_CAMERA_PERM, and the neutral button opens the app's system settings. Contacts access goes
 * through an EasyPermissions PermissionRequest with RC_CONTACT_PERM, which shows its own rationale
 * first. Results arrive in the calling activity's permission-result callback, so it must match
 * these request codes. The denied dialogs are AppSettingsDialogs that offer the way to the app's
 * settings screen.
 */
package norravio.android.scanner.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import norravio.android.scanner.R;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.sdk.util.UiUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class EasyPermissionsHelper {

    /**
     * Filled once when the class loads: API 33 and up gets three permissions, earlier versions get
     * two. It is public and not final, so other code can replace it before a request.
     */
    public static String[] REQUEST_PERMISSIONS;

    static {
        if (Build.VERSION.SDK_INT >= 33) {
            REQUEST_PERMISSIONS = new String[]{DeleteDocumentEvent.decode(""), BitmapUtil.decodeString(""), DeleteDocumentEvent.decode("")};
        } else {
            REQUEST_PERMISSIONS = new String[]{BitmapUtil.decodeString(""), DeleteDocumentEvent.decode("")};
        }
    }

    /**
     * Cancel only closes the dialog, so no system prompt appears and no result reaches the
     * activity.
     */
    public static void requestCameraPermissions(Activity activity) {
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.common_camera_and_storage_title)
                .setMessage(R.string.common_camera_and_storeage_rationale)
                .setPositiveButton(R.string.common_ok,
                        (dialog, which) ->
                                ActivityCompat.requestPermissions(activity,
                                        REQUEST_PERMISSIONS,
                                        RC_CAMERA_PERM))
                .setNegativeButton(R.string.common_cancel, null)
                .setNeutralButton(R.string.module_photo_picker_neutral,
                        (dialog, which) -> openAppSettings(activity))
                .show();
    }


    /**
     * RC_CAMERA_PERM is 288 and RC_CONTACT_PERM is 289; the activity's result handling must use
     * these same values to tell the two requests apart.
     */
    private static final int RC_CAMERA_PERM = 0x120;
    private static final int RC_CONTACT_PERM = 0x121;

    /**
     * EasyPermissions shows the rationale dialog first, using the OK and cancel texts given here,
     * and then makes the system request if needed.
     */
    public static void requestContactPermissions(Activity activity) {
        PermissionRequest request =
                new PermissionRequest.Builder(activity,
                        RC_CONTACT_PERM,
                        BitmapUtil.decodeString(""))
                        .setRationale(R.string.common_contacts_rationale)
                        .setPositiveButtonText(R.string.common_ok)
                        .setNegativeButtonText(R.string.common_cancel)
                        .build();
        EasyPermissions.requestPermissions(request);
    }

    /**
     * For use after the user has refused camera access; the positive button leads to the app's
     * system settings, where the permission can be granted by hand.
     */
    public static void showCameraDeniedDialog(Activity activity) {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
                .setTitle(R.string.common_camera_and_storage_title)
                .setRationale(R.string.common_camera_and_storeage_rationale)
                .setPositiveButton(R.string.common_ok)
                .setNegativeButton(R.string.common_cancel)
                .build();
        dialog.show();
    }

    public static void showContactDeniedDialog(Activity activity) {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
                .setTitle(R.string.common_contact_title)
                .setRationale(R.string.common_contacts_rationale)
                .setPositiveButton(R.string.common_ok)
                .setNegativeButton(R.string.common_cancel)
                .build();
        dialog.show();
    }

    /**
     * Same settings prompt as the other denied dialogs, but for calendar access, with its own
     * title, description and authorize button.
     */
    public static void showCalendarDeniedDialog(Activity activity) {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
            .setTitle(R.string.no_permission)
            .setRationale(R.string.calendar_permission_desc)
            .setPositiveButton(R.string.to_authorize)
            .setNegativeButton(R.string.common_cancel)
            .build();
        dialog.show();
    }

    /**
     * The settings intent is aimed at this app's own entry through a URI built from its package
     * name.
     */
    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(BitmapUtil.decodeString("")).setData(
                Uri.fromParts(DeleteDocumentEvent.decode(""), activity.getPackageName(), null));
        // NEW_TASK lets the settings screen open as its own task, apart from the scanner's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity can handle the intent, startActivity throws, and the user sees a toast
        // instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast(R.string.module_photo_picker_error_open_failed_no_apps);
        }
    }

}
