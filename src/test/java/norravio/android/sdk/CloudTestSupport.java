package norravio.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.model.LoginBody;
import norravio.android.sdk.model.VerifyResult;
import norravio.android.sdk.util.NorravioUtils;
import norravio.cloudserver.LocalCloudServer;

/** Starts the local cloud server for a test and signs in through the sdk's own login call. */
public final class CloudTestSupport {

    private CloudTestSupport() {
    }

    public static LocalCloudServer start(Application app) throws IOException {
        NorravioUtils.init(app, "Scanner", null);
        ApiManager.forceReleaseApis();
        return new LocalCloudServer(Files.createTempDirectory("cloud").toFile(), 2);
    }

    /** The token the server gives to a sign-in through NorravioApi.mobileLoginV2. */
    public static VerifyResult signIn(LocalCloudServer server, String email) {
        VerifyResult result = ApiManager.getNorravioAPI(server.baseUrl(), "")
                .mobileLoginV2(new LoginBody(email, "secret123", null, null, null, null, null, null, null))
                .blockingFirst();
        ApiManager.forceReleaseApis();
        return result;
    }

    /** Lets the main looper run until the condition holds (work runs on the io scheduler). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File file(File dir, String name, byte[] content) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), content);
        return f;
    }
}
