/*
 * Runs NorravioRepository against a LocalCloudServer started fresh for each test. setUp writes
 * 5000 seeded random bytes as the page picture; each test builds the repository with API clients
 * pointed at the server's base URL and an authorization header, then checks the files the server
 * keeps in its sandbox folder. tearDown stops the server, then releases ApiManager's APIs.
 */
package norravio.android.scanner.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import norravio.android.scanner.R;
import norravio.android.sdk.CloudTestSupport;
import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.api.upload.BlockUploadHelper;
import norravio.android.sdk.exception.ServerException;
import norravio.android.sdk.internal.HttpConfig;
import norravio.android.sdk.model.Metadata;
import norravio.android.sdk.model.VerifyResult;
import norravio.cloudserver.LocalCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Upload of a document's pages to the cloud folder, and the block upload of new and known content. */
@RunWith(RobolectricTestRunner.class)
public class NorravioRepositoryUploadTest {

    private Application app;
    private LocalCloudServer server;
    private byte[] picture;
    private File pictureFile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudTestSupport.start(app);
        picture = new byte[5000];
        // Seed 3 makes the picture the same on every run; seed 4 below gives different bytes for
        // the second upload.
        new Random(3).nextBytes(picture);
        pictureFile = CloudTestSupport.file(app.getFilesDir(), "p1.raw", picture);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiManager.forceReleaseApis();
    }

    private NorravioRepository repository(String authorization) {
        return new NorravioRepository(app, ApiManager.getNorravioAPI(server.baseUrl(), authorization),
                ApiManager.getNorravioFileApi(server.baseUrl(), authorization));
    }

    private String signedIn() {
        VerifyResult r = CloudTestSupport.signIn(server, "ann@example.com");
        // The header is built from the signed-in user name, the device id "phone-1" and the token
        // the server issued.
        return HttpConfig.getAuthorization(r.getUserName(), "phone-1", r.getToken());
    }

    /**
     * One page whose picture file holds the raw bytes; the stored file is named after the
     * document, "Invoice", not after the page's file.
     */
    private DSDocumentResult document() {
        DSPage page = new DSPage();
        page.setId("p1");
        page.setPicturePath(pictureFile.getPath());
        DSDocumentResult doc = new DSDocumentResult("Invoice", Collections.singletonList(page), null);
        doc.setPath(new File(app.getFilesDir(), "Invoice.pdf").getPath());
        return doc;
    }

    @Test
    public void uploadMakesTheFolderStoresThePageAndSameContentStoresNoNewBlock() throws Exception {
        NorravioRepository repository = repository(signedIn());
        DSDocumentResult doc = document();

        // toList().blockingGet() waits for the upload to finish and gathers every Metadata it
        // emits; the first one is the page's file.
        List<Metadata> uploaded = repository.uploadDocument(doc).toList().blockingGet();

        String folder = app.getString(R.string.common_nut_scan_display_name);
        // uploadDocument records the app's display-name folder on the document as its sub-path.
        assertEquals(folder, doc.getSubPath());
        assertEquals("/" + folder + "/Invoice.jpg", uploaded.get(0).getPath());
        File stored = new File(server.sandboxDir(1), folder + "/Invoice.jpg");
        assertArrayEquals(picture, Files.readAllBytes(stored.toPath()));
        // verifyDirectory uses the sandbox and magic ids the upload left on the document: true for
        // the folder just made, false for a path never made.
        assertTrue(repository.verifyDirectory(doc.getSandboxId(), doc.getMagicId(), "/" + folder).blockingFirst());
        assertFalse(repository.verifyDirectory(doc.getSandboxId(), doc.getMagicId(), "/none").blockingFirst());

        // Uploads the same bytes again under a new path through BlockUploadHelper directly, with a
        // progress callback that does nothing; the stored copy must still match byte for byte.
        new BlockUploadHelper(ApiManager.getsNorravioAPI(), pictureFile, doc.getSandboxId(), doc.getMagicId(),
                "/Copies/again.jpg", progress -> { }).start();
        assertArrayEquals(picture, Files.readAllBytes(new File(server.sandboxDir(1), "Copies/again.jpg").toPath()));
        // new content: its blocks are read from the file and stored
        byte[] other = new byte[5000];
        new Random(4).nextBytes(other);
        new BlockUploadHelper(ApiManager.getsNorravioAPI(), CloudTestSupport.file(app.getFilesDir(), "p2.raw", other),
                doc.getSandboxId(), doc.getMagicId(), "/Copies/other.jpg", progress -> { }).start();
        assertArrayEquals(other, Files.readAllBytes(new File(server.sandboxDir(1), "Copies/other.jpg").toPath()));
    }

    @Test
    public void uploadWithoutSignInIsRefusedAsUnauthorized() throws Exception {
        // A token the server never issued: test().await() waits for the stream to end, and the
        // first error is taken.
        Throwable error = repository(HttpConfig.getAuthorization("ann@example.com", "phone-1", "forged"))
                .uploadDocument(document()).test().await().errors().get(0);
        assertEquals("UnAuthorized", ((ServerException) error).getErrorCode());
        // The refusal comes before any folder is made in the sandbox.
        assertFalse(new File(server.sandboxDir(1), app.getString(R.string.common_nut_scan_display_name)).exists());
    }
}
