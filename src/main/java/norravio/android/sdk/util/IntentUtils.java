/*
 * The file and picture intents wrap an ACTION_SEND or ACTION_SEND_MULTIPLE intent in a chooser and
 * grant read permission on their content URIs. The mail intents go only to apps that handle
 * mailto. makeMultiplePicturesIntent takes the application context from NorravioUtils, so
 * NorravioUtils.init must have run first. It also adds FLAG_ACTIVITY_NEW_TASK so the chooser can
 * be started from a context that is not an activity.
 */
package norravio.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intents that hand files and mails to other apps. Files go out as content URIs of
 * the app's FileProvider, whose authority is the package name and ".fileprovider".
 */
public final class IntentUtils {

    private static final String MIME_PDF = "application/pdf";
    private static final String MIME_IMAGE = "image/*";
    private static final String MIME_ANY = "*/*";

    private IntentUtils() {
    }

    private static Uri uriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException for a file that lies outside the paths the
        // provider declares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String mimeTypeOf(File file) {
        return file.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".pdf") ? MIME_PDF : MIME_ANY;
    }

    public static Intent makeSendFileIntent(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeTypeOf(file))
                .putExtra(Intent.EXTRA_STREAM, uriForFile(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title lets the system show its default chooser heading.
        return Intent.createChooser(intent, null);
    }

    public static Intent makePictureIntent(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(MIME_IMAGE)
                .putExtra(Intent.EXTRA_STREAM, uriForFile(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, null);
    }

    public static Intent makeMultiplePicturesIntent(List<String> picturePaths) {
        Context context = NorravioUtils.getApp();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : picturePaths) {
            // Each path becomes a content URI of the same provider. Any path outside the
            // provider's roots makes the whole call throw.
            uris.add(uriForFile(context, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(MIME_IMAGE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The application context is not an activity, so the chooser must open in a new task.
        return Intent.createChooser(intent, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A mail to one address that only mail apps answer.
     */
    public static Intent makeSendMailOnlyIntent(String to, String subject, String body) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
    }

    /**
     * Like {@link #makeSendMailOnlyIntent}, with a file attached by its content URI.
     */
    public static Intent makeSendMailOnlyIntentWithAttachment(String to, String subject,
                                                              String body, Uri attachment) {
        // An ACTION_SENDTO intent with mailto carries no attachment. Here the ACTION_SEND intent
        // carries the stream, and the selector limits the apps that may answer to those handling
        // mailto.
        Intent selector = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .putExtra(Intent.EXTRA_STREAM, attachment)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without the selector, any app accepting ACTION_SEND with no type could take the mail.
        intent.setSelector(selector);
        return intent;
    }
}
