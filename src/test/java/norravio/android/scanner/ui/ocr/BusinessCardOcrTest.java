/*
 * Checks how a business-card OCR answer becomes a Contact and how BusinessCardHelper writes a
 * Contact to the contacts provider. contactOf parses the service's JSON with Gson and builds the
 * Contact from its words_result part. The second test saves a full contact and inspects the insert
 * statements that Robolectric's content-resolver shadow records, in order.
 */
package norravio.android.scanner.ui.ocr;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardOcrTest {

    /** What OcrActivity.getOCRContact does with the service's answer. */
    private static Contact contactOf(String response) {
        // Throws NullPointerException if the JSON has no words_result object.
        return new Gson().fromJson(response, BaiduOcrResult.class).getWords_result().buildContact();
    }

    @Test
    public void landlineIsThePhoneWithoutMobileAndMissingFieldsAreEmpty() {
        // NAME's first entry is empty, so the non-empty second one is expected to be used; TEL
        // becomes the phone, FAX the remark, and fields absent from the answer come back as empty
        // strings rather than null.
        Contact contact = contactOf("{\"log_id\":1,\"words_result_num\":3,\"words_result\":"
                + "{\"NAME\":[\"\",\"Bo\"],\"TEL\":[\"555\"],\"FAX\":[\"556\"]}}");
        assertEquals("Bo", contact.getName());
        assertEquals("555", contact.getPhone());
        assertEquals("556", contact.getRemark());
        assertEquals("", contact.getMail());
        assertEquals("", contact.getCompany());
    }

    @Test
    public void savedContactIsARawContactWithOneDataRowPerField() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        Contact contact = new Contact("Ada", "138", "ada@example.org", "Counsel", "Engine Works", "1 Main St", "note");
        Uri saved = BusinessCardHelper.INSTANCE.saveContact(contact);

        // The first insert must create the raw contact, and each later one is a Data row for one
        // field, in the order of fields below.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, rows.get(0).getUri());
        // name, phone, mail, job with company, address, remark; the rows' column names are hidden (""), so only
        // the value each row puts last is kept (the job gives way to the company)
        String[] fields = {"Ada", "138", "ada@example.org", "Engine Works", "1 Main St", "note"};
        // 1 + 6 = 7 inserts: the raw contact and six data rows.
        assertEquals(1 + fields.length, rows.size());
        for (int i = 0; i < fields.length; i++) {
            assertEquals(ContactsContract.Data.CONTENT_URI, rows.get(i + 1).getUri());
            ContentValues values = rows.get(i + 1).getContentValues();
            String field = fields[i];
            // A row passes if any of its values equals the expected field, so column names play no
            // part; the field doubles as the failure message.
            assertTrue(field, values.valueSet().stream().anyMatch(e -> field.equals(e.getValue())));
        }
        assertNotNull(saved);
    }
}
