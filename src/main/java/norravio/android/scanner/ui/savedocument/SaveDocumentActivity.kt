/*
 * Lets the user name a scanned document, choose its file type and upload folder, then saves it and
 * hands it to DocumentService. makeIntent stores the pages in SessionStorage and passes only a
 * session id, and onCreate finishes at once if that id is missing. On the end button the name is
 * validated, the pages are loaded and the session cleared, and a DSDocumentResult is stored in the
 * repository. A creating event is then posted on EventBus and the activity finishes with result
 * code 16. The file type and folder controls are wired only when userInfoRepository.needLogin() is
 * false, and the folder comes from stored JSON, a default sandbox or the activity started by
 * chooseFilePath.
 */
package norravio.android.scanner.ui.savedocument

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import java.io.File
import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.databinding.ActivitySaveDocumentBinding
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.service.CreateDocumentEvent
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.util.EasyPermissionsHelper
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.util.decodeString
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.ui.upload.UploadToNorravioActivity
import norravio.android.sdk.util.JsonWrapper
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.UiUtils
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

class SaveDocumentActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
  private lateinit var docScannerRepository: DocScannerRepository
  private var norravioPath: NorravioPath? = null
  /**
   * Changed only by the file type radio group, so it keeps this initial value when the group's
   * listener is never set.
   */
  private var saveFileType = decodeString("")
  private val userInfoRepository: UserInfoRepository = UserInfoRepository.getInstance(
    NorravioUtils.getApp()
  )

  /**
   * 获取默认文件名
   */
  private val defaultFileName: String by lazy {
    // Evaluated once on first access, so the prefilled name and the later rename check both use
    // the same timestamp.
    DateFormat.format(
      DOCUMENT_NAME_FORMAT,
      System.currentTimeMillis()
    ).toString()
  }

  /**
   * For request 289 a denial shows the contact-denied dialog and turns the saveContact switch back
   * off, while a grant turns it on.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    if (requestCode == 289) {
      EasyPermissionsHelper.showContactDeniedDialog(this)
      findViewById<SwitchCompat>(R.id.saveContact).isChecked = false
    }
  }

  override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    if (requestCode == 289) {
      findViewById<SwitchCompat>(R.id.saveContact).isChecked = true
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ActivitySaveDocumentBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.root.applySystemInsets(
      applyLeft = true,
      applyRight = true,
      applyBottom = true
    )

    binding.navigationView.applySystemInsets(
      applyTop = true
    )

    val sessionId =
      getIntent().getStringExtra(decodeString(""))
    // Without a session id there are no pages to save, so the activity closes before any view is
    // wired.
    if (sessionId == null) {
      finish()
      return
    }

    docScannerRepository = Injection.provideDocumentRepository(this)

    val navigationView = findViewById<NavigationView>(R.id.navigation_view)
    navigationView.setTitle(getString(R.string.save_file))
    navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
      override fun onStartClicked(view: View?) {
        onBackPressed()
      }

      override fun onEndClicked(view: View?) {
        val fileName = findViewById<EditText>(R.id.fileName).text.toString()
        // An invalid name has already shown a toast in isValidFileName, so the tap simply ends.
        if (!isValidFileName(fileName)) return

        // 以文件名区分埋点事件
        if (defaultFileName != fileName) {
          RecordEvent.renamedFile()
        }

        // The finally block clears the session whether or not loading throws, so the stored pages
        // are not left behind after this tap; an exception from loadSession still propagates.
        val pages = try {
          SessionStorage.loadSession(
            this@SaveDocumentActivity,
            sessionId
          )
        } finally {
          SessionStorage.clearSession(
            this@SaveDocumentActivity,
            sessionId
          )
        }

        val documentResult = DSDocumentResult(
          fileName,
          pages,
          norravioPath
        ).apply {
          this.saveFileType = this@SaveDocumentActivity.saveFileType
          this.shouldUpload = true
          this.createDate = System.currentTimeMillis()
        }
        // The id returned by the repository is assigned before the event is posted and the service
        // is called, so both receive the persisted id.
        documentResult.id = docScannerRepository.saveSingleDocumentResult(documentResult)

        EventBus.getDefault().post(CreateDocumentEvent(CreateDocumentEvent.STATUS_CREATING, documentResult))

        DocumentService.createDocument(documentResult)

        // The result code is set before finish so the starting activity receives 16.
        setResult(16)
        finish()
      }
    })

    findViewById<EditText>(R.id.fileName).setText(defaultFileName)
    findViewById<EditText>(R.id.fileName).requestFocus()
    // The whole default name is selected so that typing replaces it.
    findViewById<EditText>(R.id.fileName).selectAll()

    // Returning here skips the radio listener and path setup, so saveFileType keeps its initial
    // value and norravioPath stays null.
    if (userInfoRepository.needLogin()) {
      findViewById<RadioButton>(R.id.jpg).isEnabled = false
      findViewById<TextView>(R.id.filePath).isEnabled = false
      return
    }

    (findViewById<View>(R.id.fileTypeGroup) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
      when (checkedId) {
        R.id.jpg -> {
          saveFileType = decodeString("")
        }

        // Only the jpg and pdf ids change the type, and any other checked id leaves it as it was.
        R.id.pdf -> {
          saveFileType = CaptureEvent.decodeString("")
        }

        else -> {}
      }
    }

    var filePath = userInfoRepository.getDefaultSyncPath()
    // The default sync path takes precedence, and the path stored by onActivityResult is used only
    // when it is empty.
    if (StringUtils.isEmpty(filePath)) filePath = userInfoRepository.getFilePath()

    if (filePath.length > 0) {
      norravioPath = JsonWrapper.fromJson(
        filePath,
        NorravioPath::class.java
      )
      findViewById<TextView>(R.id.filePath).text = norravioPath?.displayPath
    } else {
      val sandbox = userInfoRepository.getUserInfo()?.getSandboxes()?.find { sandbox ->
        sandbox.isIsDefault()
      }

      if (sandbox != null) norravioPath = NorravioPath(
        sandbox,
        File.separator + getString(R.string.common_nut_scan_display_name)
      )
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(
      requestCode, permissions, grantResults
    )
    // Forwarding to EasyPermissions is what triggers onPermissionsGranted or onPermissionsDenied
    // above.
    EasyPermissions.onRequestPermissionsResult(
      requestCode, permissions, grantResults, this
    )
  }

  /**
   * Checks run in order (empty, longer than 50 characters, invalid per StringUtils), and the first
   * failure shows its toast; a 50-character name passes the length check, while 51 characters
   * fails it.
   */
  private fun isValidFileName(fileName: String): Boolean {
    if (fileName.length == 0) {
      UiUtils.showToast(R.string.module_save_file_dialog_file_name_null)
      return false
    }

    if (fileName.length > 50) {
      UiUtils.showToast(R.string.module_save_file_dialog_file_name_over_length)
      return false
    }

    if (StringUtils.invalidFileName(fileName)) {
      UiUtils.showToast(R.string.module_save_file_dialog_file_name_error)
      return false
    }

    return true
  }

  /**
   * 设置文件保存路径
   */
  fun chooseFilePath(v: View) {
    // Without a login only a toast is shown, so the upload folder picker is never opened.
    if (userInfoRepository.needLogin()) {
      UiUtils.showToast(R.string.you_need_login_first)
      return
    }

    startActivityForResult(
      UploadToNorravioActivity.makeIntent(
        this, userInfoRepository.baseUrl, userInfoRepository.token
      ), 10
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // The path is replaced whenever request 10 returns data, then shown and saved as JSON, and the
    // event is recorded only if its display path changed.
    if (requestCode == 10 && data != null) {
      val oldPath = norravioPath?.displayPath
      norravioPath = data.getParcelableExtra<NorravioPath>(decodeString(""))
      findViewById<TextView>(R.id.filePath).text = norravioPath?.displayPath
      userInfoRepository.saveFilePath(JsonWrapper.toJson(norravioPath))

      if (oldPath != norravioPath?.displayPath) {
        RecordEvent.changedUploadPath()
      }
    }
  }

  companion object {
    /**
     * Used by DateFormat.format with the current time to build defaultFileName.
     */
    @JvmField
    val DOCUMENT_NAME_FORMAT = CaptureEvent.decodeString("")

    /**
     * The pages go into SessionStorage under a fresh id and only that id is put in the intent; the
     * save tap later loads and clears that session.
     */
    fun makeIntent(context: Context, pages: List<DSPage>): Intent {
      val sessionId = SessionStorage.generateSessionId()
      SessionStorage.saveSession(
        context,
        sessionId,
        pages
      )
      return Intent(
        context,
        SaveDocumentActivity::class.java
      ).putExtra(
        CaptureEvent.decodeString(""),
        sessionId
      )
    }
  }
}
