/*
 * Hosts NSNorravioFragment so the user can pick where to upload, given a base URL and token from
 * makeIntent. onCreate sets up the toolbar and its insets, then checks both extras. If either is
 * empty, it shows a not-logged-in toast and finishes; otherwise it adds the fragment on first
 * creation. The up arrow closes the activity directly. Save and system back are only posted as
 * ActionEvent on the default EventBus for subscribers to handle.
 */
package norravio.android.sdk.ui.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import norravio.android.sdk.R
import norravio.android.sdk.databinding.NsFramelayoutContainerBinding
import norravio.android.sdk.ui.base.BaseActivity
import norravio.android.sdk.ui.norravio.NSNorravioFragment
import norravio.android.sdk.util.StringUtils
import norravio.android.sdk.util.UiUtils
import norravio.android.sdk.util.applySystemInsets
import org.greenrobot.eventbus.EventBus

/**
 * 选择上传到坚果云的起始界面
 */
class UploadToNorravioActivity : BaseActivity() {

    companion object {
        const val REQUEST_CHOOSE_FOLDER = 10

        /**
         * These extra keys must match the ones read in onCreate.
         */
        fun makeIntent(context: Context, baseUrl: String, token: String): Intent {
            return Intent(context, UploadToNorravioActivity::class.java).apply {
                putExtra("base_url", baseUrl)
                putExtra("auth_token", token)
            }
        }
    }

    private lateinit var binding: NsFramelayoutContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NsFramelayoutContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.apply {
            setSupportActionBar(this)
            // The root takes the left and right insets and the toolbar takes the top one.
            binding.root.applySystemInsets(applyLeft = true, applyRight = true)
            applySystemInsets(applyTop = true)
        }
        supportActionBar?.elevation = 0F
        supportActionBar?.title = getString(R.string.upload_to)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val baseUrl = intent.getStringExtra("base_url")
        val token = intent.getStringExtra("auth_token")
        // Missing login data closes the screen before any fragment is added.
        if (StringUtils.isEmpty(baseUrl) || StringUtils.isEmpty(token)) {
            UiUtils.showToast(getString(R.string.not_login_yet))
            finish()
        } else {
            // After recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a duplicate.
            if (savedInstanceState == null) {
                val fragment = NSNorravioFragment.newInstance(baseUrl!!, token!!)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frameLayout, fragment, null).commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // After posting, the call still falls through to super for the return value.
        if (item.itemId == R.id.action_save) {
            EventBus.getDefault().post(ActionEvent(ActionEvent.ACTION_SAVE))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // This menu provides the action_save item handled above.
        menuInflater.inflate(R.menu.ns_menu_save, menu)
        return true
    }

    /**
     * Super is not called, so back does not close the activity here; it only posts ACTION_BACK.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(ActionEvent(ActionEvent.ACTION_BACK))
    }
}
