/*
 * Lets the user confirm a document and choose the remote sync location, then returns the document
 * with sandboxId, magicId and subPath filled in. onCreate reads the document from the intent and
 * seeds syncPath from the stored default sync path. If that is empty it falls back to the last
 * chosen file path, and after that to the user's default sandbox with a fixed sub-folder. The end
 * button returns a result only once syncPath exists; otherwise it starts the folder picker. The
 * picker's answer arrives in onActivityResult, which replaces syncPath and saves it as JSON for
 * later launches.
 */
package norravio.android.scanner.ui.savedocument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import java.io.File

import norravio.android.scanner.R
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.ocr.WordsResult
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.ui.upload.UploadToNorravioActivity
import norravio.android.sdk.util.JsonWrapper
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.UiUtils

class ReselectSyncPathActivity : BaseActivity() {
    private lateinit var document: DSDocumentResult
    private val userInfoRepository = UserInfoRepository.getInstance(NorravioUtils.getApp())
    private var syncPath:NorravioPath? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reselect_sync_path)
        // A missing document extra ends the activity at once, and the return keeps onCreate from
        // using the uninitialised lateinit field.
        document = intent.getParcelableExtra(GuideHelper.a("")) as DSDocumentResult? ?: run {
            finish()
            return
        }
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        navigationView.setTitle(getString(R.string.save_file))
        navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
            override fun onStartClicked(v: View) {
                onBackPressed()
            }

            override fun onEndClicked(v: View) {
                // Without a chosen path this opens the picker instead of returning, so the user
                // must tap the end button again after picking.
                if (syncPath == null) return chooseFilePath(v)
                val intent = Intent()
                document.sandboxId = syncPath!!.sandboxId
                document.magicId = syncPath!!.magicId
                document.subPath = syncPath!!.subPath
                intent.putExtra(DocumentByDateDescComparator.a(""),document)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })

        val fileName = findViewById<TextView>(R.id.fileName)
        fileName.text = document.name
        val sa = GuideHelper.a("")
        // Any saved type other than the value in sa switches the group to PDF. The JPG option and
        // the path text are disabled, so only the picker can change the path.
        if (sa != document.saveFileType) {
            findViewById<RadioGroup>(R.id.fileTypeGroup).check(R.id.pdf)
        }
        findViewById<RadioButton>(R.id.jpg).setEnabled(false)
        findViewById<TextView>(R.id.filePath).setEnabled(false)
        // The default sync path wins; the saved file path is used only when the default is empty.
        var path = userInfoRepository.getDefaultSyncPath()
        var sandbox:Sandbox? = null
        if(StringUtils.isEmpty(path)) {
            path = userInfoRepository.getFilePath()
        }
        // A stored JSON path is decoded and shown, and the return skips the sandbox fallback
        // below.
        if(path.isNotEmpty()) {
            syncPath = JsonWrapper.fromJson(path,NorravioPath::class.java)
            findViewById<TextView>(R.id.filePath).text = syncPath?.displayPath
            return
        }
        val userInfo = userInfoRepository.getUserInfo()
        if (userInfo != null) {
            // Takes the first sandbox flagged as default. With no user info or no default sandbox,
            // syncPath stays null and the end button will open the picker.
            sandbox = userInfo.sandboxes?.find {
                it.isIsDefault
            }
        }
        if(sandbox != null) {
            // The sub-path is the file separator followed by the app's display-name string, for
            // example "/" plus that name on Android.
            syncPath = NorravioPath(sandbox, StringBuilder().append(File.separator).append(getString(R.string.common_nut_scan_display_name)).toString())
        }
    }

    fun chooseFilePath(v: View){
        // Logged-out users get a toast and no picker, because the picker is built from the
        // repository's base URL and token.
        if(userInfoRepository.needLogin()){
            UiUtils.showToast(R.string.you_need_login_first)
            return
        }
        startActivityForResult(UploadToNorravioActivity.makeIntent(
                this@ReselectSyncPathActivity,
                userInfoRepository.baseUrl, userInfoRepository.token), 10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10 matches chooseFilePath; any non-null data is accepted whatever the
        // result code.
        if(requestCode == 10 && data != null){
            syncPath = data.getParcelableExtra(GuideHelper.a("")) as NorravioPath?
            findViewById<TextView>(R.id.filePath).text = syncPath?.displayPath
            // Saving it as the file path makes it the fallback onCreate reads next time the
            // default sync path is empty.
            userInfoRepository.saveFilePath(JsonWrapper.toJson(syncPath))
        }
    }
    companion object{
        @JvmField
        val EXTRA_RESETE_SYNC_PATH_DOCUMENT = WordsResult.a("")
        /**
         * Builds the launch intent that carries the document as a parcelable extra for onCreate to
         * read.
         */
        fun makeIntent(context: Context, documentResult:DSDocumentResult) : Intent{
            val intent = Intent(context,ReselectSyncPathActivity::class.java)
            intent.putExtra(CrashReport.decryptString(""),documentResult)
            return intent
        }
    }
}
