/*
 * Shows a two-entry language list (Simplified Chinese and English) and switches the app language
 * when a different entry is tapped. onCreate inflates the layout, applies system insets and wires
 * the back button, then setupLanguageList builds the entries. That method also works out
 * currentLocale from the stored app language and passes both to LanguageRadioListAdapter, whose
 * selectedLocale decides which row shows the check mark. A tap on another locale saves it through
 * LanguageUtil and restarts MainActivity in a fresh task.
 */
package norravio.android.scanner.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Locale
import norravio.android.scanner.R
import norravio.android.scanner.databinding.ActivityLanguageSettingsBinding
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.main.MainActivity
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.util.LanguageUtil

class LanguageSettingsActivity : BaseActivity() {
  /**
   * A row shows imgChecked only when its locale equals selectedLocale exactly, so at most one of
   * the two rows is checked.
   */
  class LanguageRadioListAdapter(
    languagesData: List<LanguageObject>,
    locale: Locale
  ) :
    BaseQuickAdapter<LanguageObject, BaseViewHolder>(R.layout.item_language, null) {
    private var selectedLocale: Locale = locale

    init {
      replaceData(languagesData)
    }

    override fun convert(helper: BaseViewHolder, item: LanguageObject) {
      helper.setText(R.id.languageName, item.name)
      helper.setVisible(R.id.imgChecked, selectedLocale == item.locale)
    }

    /**
     * All rows are rebound because both the old and the new check mark change.
     */
    fun updateSelected(locale: Locale) {
      selectedLocale = locale
      notifyDataSetChanged()
    }
  }

  data class LanguageObject(
    var name: String,
    var locale: Locale
  )

  companion object {
    fun makeIntent(context: Context): Intent {
      return Intent(context, LanguageSettingsActivity::class.java)
    }
  }

  private lateinit var binding: ActivityLanguageSettingsBinding
  private lateinit var languageAdapter: LanguageRadioListAdapter
  private lateinit var currentLocale: Locale

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityLanguageSettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.root.applySystemInsets(
      applyLeft = true,
      applyRight = true,
      applyBottom = true
    )

    binding.navigationView.applySystemInsets(applyTop = true)

    binding.navigationView.setOnNavigationViewListener(
      object : NavigationView.SimpleOnNavigationViewListener() {
        override fun onStartClicked(view: View) {
          onBackPressed()
        }
      })

    binding.rvSelectLanguage.layoutManager = LinearLayoutManager(this)
    binding.rvSelectLanguage.setHasFixedSize(true)
    setupLanguageList()
  }

  private fun setupLanguageList() {
    val languagesData = ArrayList<LanguageObject>()
    languagesData.add(
      LanguageObject(
        getString(R.string.language_chinese_simplified),
        Locale.SIMPLIFIED_CHINESE
      )
    )
    languagesData.add(LanguageObject(getString(R.string.language_english), Locale.ENGLISH))
    currentLocale = LanguageUtil.getLanguage(this)
    // Map the app's locale onto one of the locales the list can mark as selected
    currentLocale = if (currentLocale.language == Locale.CHINA.language) {
      if (currentLocale.country == Locale.SIMPLIFIED_CHINESE.country) {
        Locale.SIMPLIFIED_CHINESE
      } else {
        // Any other Chinese region, e.g. zh-TW, maps to TRADITIONAL_CHINESE, which has no entry in
        // the list, so no row is checked.
        Locale.TRADITIONAL_CHINESE
      }
    } else {
      // Every non-Chinese language, e.g. fr-FR, falls back to ENGLISH, so the English row is shown
      // as checked.
      Locale.ENGLISH
    }
    languageAdapter = LanguageRadioListAdapter(languagesData, currentLocale)
    languageAdapter.setOnItemClickListener { adapter, _, position ->
      val (_, locale) = adapter.data[position] as LanguageObject
      // Tapping the row that is already selected does nothing; currentLocale itself is not
      // reassigned here.
      if (locale != currentLocale) {
        LanguageUtil.setAppLanguage(this, locale)
        val intent = MainActivity.makeIntent(this)
          .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // Moves the check mark to the tapped row while this activity is still visible.
        languageAdapter.updateSelected(locale)
      }
    }
    binding.rvSelectLanguage.adapter = languageAdapter
  }
}
