/*
 * Shows a captured business-card page, runs text recognition on it in the background and fills an
 * editable contact form with the result. onCreate reads the page from the launch intent, then
 * loadPicture draws the image and starts recognizeText, whose contact reaches setupContact on the
 * main thread. The ocrFinished flag, set once recognition ends either way, decides whether back
 * leaves at once or asks to discard and delete the page. Results from the edit and save screens
 * either replace the page and rerun recognition, or close this screen and pass the code back to
 * the caller.
 */
package norravio.android.scanner.ui.ocr

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.editcapture.EditCapturesActivity
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.internal.Base64Coder
import norravio.android.sdk.ui.common.ProgressDialogFragment

class OcrActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other use, and replaced when the edit screen returns a
     * changed page.
     */
    lateinit var page: DSPage
    /**
     * Stays false until recognition terminates, then remains true, even if recognition failed or
     * is rerun later.
     */
    var ocrFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr)

        findViewById<NavigationView>(R.id.navigation_view).apply {
            setTitle(getString(R.string.edit_card))
            setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
                override fun onStartClicked(v: View) {
                    onBackPressed()
                }

                override fun onEndClicked(v: View) {
                    // Saving needs at least one of the seven checked fields to be non-empty; the
                    // site field is neither checked here nor passed into the contact.
                    if (hasContactInfo()) {
                        val intent = SaveDocumentActivity.makeIntent(this@OcrActivity, arrayListOf(page))
                        intent.putExtra(WordsResult.a(""), buildContact())
                        startActivityForResult(intent, REQUEST_SAVE)
                    } else {
                        Toast.makeText(this@OcrActivity,
                            this@OcrActivity.getString(R.string.lack_of_basic_contact_info), Toast.LENGTH_SHORT).show()
                    }

                }

            })
        }
        // Without a page the activity finishes and returns before the header listener and
        // loadPicture are set up, so no later code reads the uninitialised page.
        page = intent.getParcelableExtra<DSPage>(BaiduOcrResult.decodeString("")) ?: run {
            finish()
            return
        }
        findViewById<ImageView>(R.id.header).setOnClickListener {
            startActivityForResult(EditCapturesActivity.makeIntent(this,
                    arrayListOf(page)).apply {
                putExtra(CaptureEvent.decodeString(""), true)
            }, REQUEST_EDIT_PAGE)
        }
        loadPicture()
    }

    private fun hasContactInfo(): Boolean {
        // Short-circuits at the first non-empty field; text of only spaces counts as filled
        // because isEmpty is used, not isBlank.
        return findViewById<EditText>(R.id.name).getString().isEmpty().not()
                || findViewById<EditText>(R.id.phone).getString().isEmpty().not()
                || findViewById<EditText>(R.id.mail).getString().isEmpty().not()
                || findViewById<EditText>(R.id.job).getString().isEmpty().not()
                || findViewById<EditText>(R.id.company).getString().isEmpty().not()
                || findViewById<EditText>(R.id.address).getString().isEmpty().not()
                || findViewById<EditText>(R.id.remark).getString().isEmpty().not()
    }

    private fun buildContact(): Contact {

        return Contact(findViewById<EditText>(R.id.name).getString(),
            findViewById<EditText>(R.id.phone).getString(),
            findViewById<EditText>(R.id.mail).getString(),
            findViewById<EditText>(R.id.job).getString(),
            findViewById<EditText>(R.id.company).getString(),
            findViewById<EditText>(R.id.address).getString(),
            findViewById<EditText>(R.id.remark).getString())
    }


    /**
     * Null text becomes an empty string, so callers never deal with null.
     */
    fun EditText.getString() = text?.toString().orEmpty()

    private fun loadPicture() {
        ImageLoader.getInstance().loadOriginalPicture(findViewById<ImageView>(R.id.header),
            page)
        findViewById<ImageView>(R.id.header).requestFocus()
        // Runs on every call, so an edited page returned from the edit screen is recognised again.
        recognizeText(page.path)
    }

    private fun recognizeText(path: String) {
        ProgressDialogFragment.showProgressDialog(supportFragmentManager)
        // defer postpones reading and encoding the file until subscription, so with
        // subscribeOn(io) both the encoding and getOCRContact run off the main thread.
        disposable = Observable.defer { Observable.just(Base64Coder.fileToBase64(path)) }
            .map(::getOCRContact)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Placed after observeOn, so the dialog is dismissed on the main thread; doFinally
                // runs on success, on error and on disposal.
                ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                ocrFinished = true
            }
            .subscribe(::setupContact, ::loge)
    }

    /**
     * Overwrites anything the user already typed; site is always cleared because the contact
     * carries no value for it.
     */
    fun setupContact(contact: Contact) = with(contact) {
        findViewById<EditText>(R.id.name).setText(name)
        findViewById<EditText>(R.id.phone).setText(phone)
        findViewById<EditText>(R.id.mail).setText(mail)
        findViewById<EditText>(R.id.job).setText(job)
        findViewById<EditText>(R.id.company).setText(company)
        findViewById<EditText>(R.id.address).setText(address)
        findViewById<EditText>(R.id.site).setText(null)
        findViewById<EditText>(R.id.remark).setText(remark)
    }

    // the page's words as recognised by the business-card OCR service
    private fun getOCRContact(base64Image: String): Contact {
        val res = BusinessCardOcrFunction.apply(base64Image)
        // Any exception from the service call or the JSON parsing becomes an error in the stream
        // and goes to loge instead of setupContact.
        return Gson().fromJson(res, BaiduOcrResult::class.java).words_result.buildContact()
    }

    private fun loge(t: Throwable) {
        // On failure the form keeps its current contents; the progress dialog is still closed by
        // doFinally.
        OcrErrorConsumer.accept(t)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checked before the request code, so a delete from either the edit or the save screen
        // propagates: REQUEST_SAVE returning 16 sets result 16 and closes this screen.
        if (resultCode == RESULT_DELETE) {
            setResult(resultCode)
            supportFinishAfterTransition()
            return
        }
        when (requestCode) {
            REQUEST_EDIT_PAGE -> when (resultCode) {
                RESULT_OK -> {
                    // Only the first returned page is used; null data or a missing extra leaves
                    // the current page and skips the reload.
                    val editedPage = data?.getParcelableArrayListExtra<DSPage>(
                        BaiduOcrResult.decodeString(""))?.get(0)
                    editedPage?.also {
                        page = editedPage
                        loadPicture()
                    }
                }
                RESULT_REMAKE_CAPTURE -> {
                    // Hands the remake request to this screen's caller instead of handling it
                    // here.
                    setResult(RESULT_REMAKE_CAPTURE)
                    supportFinishAfterTransition()
                }
            }
        }
    }

    private fun confirmDiscard() {
        AlertDialog.Builder(this).setTitle(R.string.drop_hint)
            .setMessage(R.string.drop_card_hint)
            .setPositiveButton(R.string.drop) { _, _ ->
                DocumentService.deletePage(page)
                setResult(RESULT_DELETE)
                supportFinishAfterTransition()
            }
            .setNegativeButton(R.string.common_cancel, null).show()
    }

    private lateinit var disposable: Disposable

    override fun onBackPressed() {
        // Before recognition ends, back leaves without a prompt and without deleting the page.
        if (ocrFinished) {
            confirmDiscard()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recognition never starts when the activity finishes early without a page
        if (::disposable.isInitialized) {
            disposable.dispose()
        }
    }

    companion object {
        /**
         * RESULT_DELETE and RESULT_REMAKE_CAPTURE are both received from launched screens and set
         * as this activity's own result, so their values must match those screens and the caller.
         */
        private const val REQUEST_EDIT_PAGE = 274
        private const val REQUEST_SAVE = 2
        private const val RESULT_REMAKE_CAPTURE = 18
        private const val RESULT_DELETE = 16
        fun makeIntent(context: Context, page: DSPage): Intent {
            return Intent(context, OcrActivity::class.java).apply {
                putExtra(Event.J(""), page)
            }
        }
    }
}
