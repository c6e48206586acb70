/*
 * Shows a screen with three bottom tabs, each of which swaps the visible fragment in
 * R.id.home_container, keyed by a decoded tag string. A tab click calls switchFragment. That first
 * hides every fragment found under the tags in fragmentTags, in its own committed transaction. It
 * then reuses or creates the fragment for the tag, adds it only if the manager has none under that
 * tag, shows it and updates the tab icons. onCreate ends by switching to one tab, and
 * onActivityResult may switch again before handing every result to the FileManager singleton.
 */
package norravio.android.scanner.lawyer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.lawyer.ui.fragment.CalendarFragment
import norravio.android.scanner.lawyer.ui.fragment.HomeFragment
import norravio.android.scanner.lawyer.ui.fragment.MineFragment
import norravio.android.scanner.lawyer.utils.FileManager
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.main.ScenarioCard

class LawyerActivity : BaseActivity() {
    companion object {
        @JvmField
        val TAB_HOME: String = DocumentByDateDescComparator.decodeString("")
        @JvmField
        val TAB_CALENDAR: String = ScenarioCard.decodeString("")
        @JvmField
        val TAB_MINE: String = DocumentByDateDescComparator.decodeString("")
        /**
         * Only fragments registered under these tags are hidden before a switch.
         */
        private val fragmentTags = listOf(
            ScenarioCard.decodeString(""),
            DocumentByDateDescComparator.decodeString(""),
            ScenarioCard.decodeString("")
        )

        /**
         * Starts without asking for a result.
         */
        fun start(ctx: Activity) {
            val intent = Intent(ctx, LawyerActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    /**
     * 初始化页面并设置底部tab的切换
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lawyer)
        // 设置底部tab切换
        findViewById<ConstraintLayout>(R.id.tab_home).setOnClickListener { view ->
            Tracker.onClick(view)
            switchFragment(DocumentByDateDescComparator.decodeString(""))
        }
        findViewById<ConstraintLayout>(R.id.tab_calendar).setOnClickListener { view ->
            Tracker.onClick(view)
            switchFragment(ScenarioCard.decodeString(""))
        }
        findViewById<ConstraintLayout>(R.id.tab_mine).setOnClickListener { view ->
            Tracker.onClick(view)
            switchFragment(ScenarioCard.decodeString(""))
        }

        // Shows the first tab on creation. After recreation the fragment manager may already hold
        // fragments under these tags, and switchFragment then reuses them rather than adding new
        // ones.
        switchFragment(DocumentByDateDescComparator.decodeString(""))
    }

    /**
     * 将传入的tag对应的 fragment 显示出来
     */
    fun switchFragment(tag: String) {
        hideAllFragments()
        val transaction = supportFragmentManager.beginTransaction()
        // For a tag that getOrCreateFragment does not know, the method returns here after
        // everything has been hidden. The container is then left with nothing shown and the icons
        // keep their previous state.
        val fragment = getOrCreateFragment(tag) ?: return
        // Adding only when no fragment holds the tag yet means later switches just show the
        // existing instance, so it keeps its state.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.home_container, fragment, tag)
        }
        transaction.show(fragment)
        transaction.commit()
        updateTabIcons(tag)
    }

    /**
     * 更新底部tab的选中图标
     */
    private fun updateTabIcons(tag: String) {
        when (tag) {
            DocumentByDateDescComparator.decodeString("") -> {
                findViewById<ImageView>(R.id.img_tab_home).setImageResource(R.drawable.home_filled)
                findViewById<ImageView>(R.id.img_tab_calendar).setImageResource(R.drawable.calendar_outline)
                findViewById<ImageView>(R.id.img_tab_mine).setImageResource(R.drawable.user_avatar_outline)
            }

            DocumentByDateDescComparator.decodeString("") -> {
                findViewById<ImageView>(R.id.img_tab_home).setImageResource(R.drawable.home_outline)
                findViewById<ImageView>(R.id.img_tab_calendar).setImageResource(R.drawable.calendar_filled)
                findViewById<ImageView>(R.id.img_tab_mine).setImageResource(R.drawable.user_avatar_outline)
            }

            ScenarioCard.decodeString("") -> {
                findViewById<ImageView>(R.id.img_tab_home).setImageResource(R.drawable.home_outline)
                findViewById<ImageView>(R.id.img_tab_calendar).setImageResource(R.drawable.calendar_outline)
                findViewById<ImageView>(R.id.img_tab_mine).setImageResource(R.drawable.user_avatar_filled)

            }
        }
    }

    private fun getOrCreateFragment(tag: String): Fragment? {
        // An existing fragment under the tag wins, so the when only runs on first use of a tag; an
        // unmatched tag yields null.
        return supportFragmentManager.findFragmentByTag(tag) ?: when (tag) {
            ScenarioCard.decodeString("") -> HomeFragment()
            ScenarioCard.decodeString("") -> CalendarFragment()
            DocumentByDateDescComparator.decodeString("") -> MineFragment()
            else -> null
        }
    }

    /**
     * Uses its own transaction, separate from the one in switchFragment, so hiding and the later
     * show are committed as two steps.
     */
    private fun hideAllFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        fragmentTags.forEach { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.let {
                transaction.hide(it)
            }
        }
        transaction.commit()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 16, whatever the request code, switches tabs first. The same result is
        // still passed to FileManager below.
        if (resultCode == 16) {
            switchFragment(DocumentByDateDescComparator.decodeString(""))
        }
        FileManager.get().onResult(this, requestCode, resultCode, data)
    }
}
