/*
 * Lets the user choose how the sync path is set, from a two-row radio list: one row for the "last
 * time" mode and one for a custom path. initPathModes reads the stored default sync path to pick
 * the checked row and the current-path label. A tap on the first row clears the stored default at
 * once. A tap on the second row opens UploadToNorravioActivity, and onActivityResult stores the
 * returned folder as JSON. Both routes keep selectedMode, the adapter's check mark and the label
 * in step, and set RESULT_OK with the chosen mode title.
 */
package norravio.android.scanner.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.scanner.R
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.databinding.ActivitySyncPathSettingsBinding
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.ui.upload.UploadToNorravioActivity
import norravio.android.sdk.util.JsonWrapper

class SyncPathSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySyncPathSettingsBinding
    private lateinit var adapter: FilterRadioListAdapter
    /**
     * Mode of the checked row. Taps are compared against it so that a tap on the already checked
     * row is ignored.
     */
    private var selectedMode = UserInfoInternal.J("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncPathSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.applySystemInsets(applyLeft = true, applyRight = true, applyBottom = true)
        binding.navigationView.applySystemInsets(applyTop = true)

        binding.navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
            override fun onStartClicked(view: View) {
                finish()
            }

            // The end button has no action on this screen.
            override fun onEndClicked(view: View) { }
        })

        binding.rvSelectPathMode.layoutManager = LinearLayoutManager(this)
        binding.rvSelectPathMode.setHasFixedSize(true)

        initPathModes()
    }

    private fun initPathModes() {
        // The rows appear in this order: the last-time title first, then the custom-path title,
        // each with its own mode string.
        val pathModeData = ArrayList<PathMode>()
            .apply {
                add(
                    PathMode(
                        getString(R.string.sync_path_mode_title_last_time),
                        UserInfoInternal.J("")
                    )
                )
                add(
                    PathMode(
                        getString(R.string.sync_path_mode_title_custom_path),
                        UserInfoInternal.J("")
                    )
                )
            }

        val defaultSyncPath =
            UserInfoRepository.getInstance(this@SyncPathSettingsActivity).defaultSyncPath

        // A non-empty value is NorravioPath JSON, as saved by onActivityResult. It is decoded only
        // for its displayPath, and the !! throws if fromJson returns null.
        if (defaultSyncPath.isNotEmpty()) {
            selectedMode = UserInfoInternal.J("")

            val defaultSyncPathDec =
                JsonWrapper.fromJson(defaultSyncPath, NorravioPath::class.java)
            binding.tvCurrentSyncPath.text =
                getString(R.string.sync_path_current, defaultSyncPathDec!!.displayPath)
        } else {
            selectedMode = UserInfoInternal.J("")
            binding.tvCurrentSyncPath.text =
                getString(R.string.sync_path_current, getString(R.string.sync_path_mode_title_last_time))
        }

        // The preselected mode goes in with the data, so the check mark is right on the first
        // draw.
        adapter = FilterRadioListAdapter(pathModeData, selectedMode)
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val item = baseAdapter.data[position] as PathMode
            // Tapping the checked row does nothing, so the clear branch cannot run twice in a row.
            if (selectedMode == item.mode) {
                return@setOnItemClickListener
            }

            // Branches are tried in order and the first equal one wins. A mode that matches
            // neither does nothing.
            when (item.mode) {
                // The current default JSON is copied into the file path store before it is
                // removed. The row, the label and the result then update without leaving the
                // screen.
                CrashReport.decryptString("") -> {
                    // 清空
                    UserInfoRepository.getInstance(this@SyncPathSettingsActivity).saveFilePath(
                        UserInfoRepository.getInstance(this@SyncPathSettingsActivity).defaultSyncPath
                    )
                    UserInfoRepository.getInstance(this@SyncPathSettingsActivity).removeDefaultSyncPath()

                    adapter.updateSelected(item.mode)
                    selectedMode = item.mode
                    binding.tvCurrentSyncPath.text =
                        getString(R.string.sync_path_current, getString(R.string.sync_path_mode_title_last_time))

                    // Setting the result does not close the activity. The caller receives it when
                    // the user navigates back.
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(
                            UserInfoInternal.J(""),
                            getString(R.string.sync_path_mode_title_last_time)
                        )
                    )
                }

                // This branch only launches the picker. Selection, label and stored path change
                // later in onActivityResult, so cancelling the picker leaves them as they were.
                CrashReport.decryptString("") -> {
                    val baseUrl = UserInfoRepository.getInstance(this@SyncPathSettingsActivity).baseUrl
                    val token = UserInfoRepository.getInstance(this@SyncPathSettingsActivity).token
                    startActivityForResult(
                        UploadToNorravioActivity.makeIntent(
                            this@SyncPathSettingsActivity,
                            baseUrl,
                            token
                        ),
                        REQUEST_CHOOSE_NORRAVIO_PATH
                    )
                }
            }
        }
        binding.rvSelectPathMode.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker, a different request code or a missing Intent leaves the stored path
        // and the selection untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_NORRAVIO_PATH && data != null) {
            val remotePath =
                data.getParcelableExtra<NorravioPath>(UserInfoInternal.J(""))

            // remotePath may be null here. The label then shows an empty path, and that null is
            // still passed to toJson below.
            val displayPath = remotePath?.displayPath ?: ""
            binding.tvCurrentSyncPath.text = getString(R.string.sync_path_current, displayPath)

            // 保存修改
            UserInfoRepository.getInstance(this)
                .saveDefaultSyncPath(
                    JsonWrapper.toJson(remotePath)
                )

            // The check mark moves only after a folder has actually been returned, unlike the
            // clear branch, which updates on tap.
            adapter.updateSelected(CrashReport.decryptString(""))
            selectedMode = UserInfoInternal.J("")

            setResult(
                RESULT_OK,
                Intent().putExtra(
                    CrashReport.decryptString(""),
                    getString(R.string.sync_path_mode_title_custom_path)
                )
            )
        }
    }

    companion object {

        /**
         * Must match the code passed to startActivityForResult and checked in onActivityResult.
         */
        private const val REQUEST_CHOOSE_NORRAVIO_PATH = 10
        const val REQUEST_CHOOSE_SYNC_PATH_MODE = 11

        @JvmField
        val PATH_MODE_LAST_TIME: String = CrashReport.decryptString("")
        @JvmField
        val PATH_MODE_CUSTOM_SETTINGS: String = UserInfoInternal.J("")
        @JvmField
        val EXTRA_SYNC_PATH_MODE: String = CrashReport.decryptString("")

        fun makeIntent(context: Context): Intent {
            return Intent(context, SyncPathSettingsActivity::class.java)
        }
    }

    data class PathMode(
        var name: String,
        var mode: String
    )

    /**
     * Holds one mode string and shows the check icon on each row whose mode equals it.
     */
    class FilterRadioListAdapter(
        pathModeData: List<PathMode>,
        private var mode: String
    ) : BaseQuickAdapter<PathMode, BaseViewHolder>(R.layout.item_single_selected, null) {

        init {
            // The base constructor receives null data, so the rows are loaded here.
            replaceData(pathModeData)
        }

        override fun convert(helper: BaseViewHolder, item: PathMode) {
            helper.setText(R.id.itemName, item.name)
            helper.setVisible(R.id.imgChecked, mode == item.mode)
        }

        /**
         * Every row is redrawn, because the positions of the old and new checked rows are not
         * tracked.
         */
        fun updateSelected(mode: String) {
            this.mode = mode
            notifyDataSetChanged()
        }
    }
}
