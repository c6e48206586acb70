/*
 * Shows one Summon record in a form, lets the user edit, validate and save it, and adds it to the
 * device calendar or deletes it. onViewCreated reads the Summon from the host activity's intent,
 * prefers a locally stored copy found by uuid, then calls showSummon, which fills the fields,
 * wires every button and may open the date picker. The shared fields editing, summon and action
 * decide which buttons and views show; enterEditMode and the save handler flip editing and then
 * call updateActionButtons and updateViewMode to keep the layout in step. The fragment serves as
 * the TextWatcher for whichever field has focus and as click listener for the date and tip views.
 * Several exit paths set result code 16 and finish the activity.
 */
package norravio.android.scanner.lawyer.ui.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bytedance.applog.tracker.Tracker
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import io.zalmedor.photopicker.findViewById

import java.util.Calendar
import java.util.Date

import norravio.android.scanner.R
import norravio.android.scanner.databinding.FragmentSummonLayoutBinding
import norravio.android.scanner.lawyer.model.Summon
import norravio.android.scanner.lawyer.ui.base.BaseFragment
import norravio.android.scanner.lawyer.ui.dialog.CommonDialog
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.lawyer.utils.SummonUtils
import norravio.android.scanner.lawyer.utils.ToastUtil
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.main.ScenarioCard
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.util.EasyPermissionsHelper

/**
 * Implements TextWatcher and View.OnClickListener itself, so the same instance is registered on
 * many fields and views and tells them apart by focusedEditText or by view id.
 */
class SummonFragment : BaseFragment(), TextWatcher, View.OnClickListener {
  override fun getLayoutId(): Int {
    return R.layout.fragment_summon_layout
  }

  companion object {
    @JvmField
    val EXTRA_DATA: String = AddWatermarkDialog.decode("")
    @JvmField
    val EXTRA_OPERATOR: String = ScenarioCard.decodeString("")
  }

  /**
   * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: FragmentSummonLayoutBinding

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Binds to the view that was already inflated and passed in, rather than inflating a new one.
    binding = FragmentSummonLayoutBinding.bind(view)

    // With no intent the fragment returns before any field is bound or listener set, and summon
    // stays null.
    if (requireActivity().intent == null) {
      return
    }

    // 1. 获取传递的数据
    val arg = requireActivity().intent.getSerializableExtra(AddWatermarkDialog.decode("")) as Summon?
    summon = arg
    // A missing or null Summon extra only shows a toast; summon stays null, so onClick's null
    // checks skip the date picker.
    arg ?: run {
      ToastUtil.show(R.string.internal_data_error)
      return
    }

    // Read only after the Summon check, so action stays null on either early return.
    action = getActionFromIntent()

    // 2. 尝试从本地存储获取更多数据
    val arg2 = SummonUtils.get().findSummon(arg.uuid)

    // 3. 使用新数据更新summon（如果本地有更新的数据）
    summon = arg2 ?: arg

    // 4. 显示summon内容
    showSummon(view, summon!!)

    // 5. 处理特殊action情况
    if (ScenarioCard.decodeString("") == action) {
      updateActionButtons()
      return
    }

    // 6. 本地不存在时进入编辑模式
    arg2 ?: enterEditMode(summon!!)
  }


  private fun showSummon(view: View, summon: Summon) {
    // 绑定数据
    bindEditText(R.id.case_num, summon.num)
    // Each bindEditText call also sets that field's character counter from the initial value's
    // length.
    bindEditText(R.id.reason, summon.reason)
    bindEditText(R.id.summoned_person, summon.userName)
    bindEditText(R.id.court_name, summon.name)
    bindEditText(R.id.address, summon.location)
    bindEditText(R.id.remark, summon.remark)
    bindEditText(R.id.alias, summon.alias)

    // 设置初始状态为不可编辑
    setViewsEditable(view, false)

    // 设置点击事件
    binding.tipSummonedPerson.setOnClickListener(this)
    binding.tipReason.setOnClickListener(this)
    binding.tipDate.setOnClickListener(this)

    // 更新UI显示
    updateDateViews(summon)
    // Returns true when the date text is empty or the timestamp is 0; the picker is opened only at
    // the end of this method, once every listener is in place.
    val needSetDate = updateTipVisibility(summon)
    updateCalendarButton(summon)

    // 添加到日历按钮
    binding.addCalendar.setOnClickListener { v ->
      Tracker.onClick(v)

      // Only an added and unchanged record is refused; an edited record goes through addToCalendar
      // again so the calendar entry can be updated.
      if (summon.isAdded && !summon.isChanged) {
        ToastUtil.show(R.string.added_to_local_calendar)
      } else {
        addToCalendar(summon)
      }
    }

    // 处理删除按钮
    val isFromList = ScenarioCard.decodeString("") == action
    // Uses the same comparison as onViewCreated, so the delete button appears only in the mode
    // where edit mode is skipped.
    binding.delete.visibility = if (isFromList) View.VISIBLE else View.GONE
    if (isFromList) {
      binding.delete.setOnClickListener { v ->
        Tracker.onClick(v)

        CommonDialog.create()
          .bindTitle(R.string.delete_shedule)
          .bindNegativeText(R.string.common_cancel)
          .bindPositiveText(R.string.common_confirm)
          .bindConfirmClick { v2 ->
            Tracker.onClick(v2)

            val permission = AddWatermarkDialog.decode("")
            val packageName = requireActivity().packageName
            // The permission named by the decoded string decides the route: when the app lacks it,
            // deleteDB is used, otherwise delete; both paths share the same toast, result code 16
            // and finish.
            if (PackageManager.PERMISSION_DENIED == requireActivity().packageManager.checkPermission(permission, packageName)) {
              val deleted = SummonUtils.get().deleteDB(summon)
              if (deleted) {
                ToastUtil.show(R.string.deleted_successfully)
                requireActivity().setResult(16)
                requireActivity().finish()
              } else {
                ToastUtil.show(R.string.deleted_failed)
              }
            } else {
              if (SummonUtils.get().delete(summon)) {
                ToastUtil.show(R.string.deleted_successfully)
                requireActivity().setResult(16)
                requireActivity().finish()
              } else {
                ToastUtil.show(R.string.deleted_failed)
              }
            }
          }.startShow(fragmentManager)
      }
    }

    // 查看文书按钮
    binding.viewSummon.setOnClickListener { v ->
      Tracker.onClick(v)

      // An empty localPath shows a toast and opens no image dialog.
      if (TextUtils.isEmpty(summon.localPath)) {
        ToastUtil.show(R.string.no_resources)
        return@setOnClickListener
      }

      ImageDialogFragment.open(requireActivity().supportFragmentManager, summon)
    }

    // 保存按钮
    binding.save.setOnClickListener { v ->
      Tracker.onClick(v)

      // validateAndSave shows its own toast on failure, so this handler just returns and the form
      // stays in edit mode.
      if (!validateAndSave(summon)) {
        return@setOnClickListener
      }

      // editing must be false before updateDateViews, which uses it to disable the date field.
      editing = false
      setViewsEditable(this@SummonFragment.view, false)
      updateActionButtons()
      updateViewMode(editing, summon)
      binding.dateTime.setBackgroundResource(R.color.transparent)
      updateDateViews(summon)
      updateDeadlineText(summon)

      // 显示新手引导
      if (!GuideManager.hasCompleteLawyerGuide(AddWatermarkDialog.decode(""))) {
        binding.guideControl2.visibility = View.VISIBLE
        binding.guideControl2.setOnClickListener { v ->
          Tracker.onClick(v)
          binding.guide2.visibility = View.GONE
          binding.guide3.visibility = View.VISIBLE
          binding.guideControl2.setOnClickListener { v ->
            Tracker.onClick(v)
            binding.guideControl2.visibility = View.GONE
            GuideManager.saveLawyerGuide(AddWatermarkDialog.decode(""))
          }
        }
      }
    }

    // 编辑按钮
    binding.edit.setOnClickListener { v ->
      Tracker.onClick(v)
      enterEditMode(summon)
    }

    // 返回按钮
    binding.back.setOnClickListener { v ->
      Tracker.onClick(v)
      onBackPressed()
    }

    // 如果需要设置日期，打开日期选择器
    if (needSetDate) {
      // A missing date opens the picker straight away; picking a date also forces editing to true.
      showDatePicker(summon)
    }
  }

  /**
   * view may still be null here; setViewsEditable then does nothing, because null matches neither
   * of its type checks.
   */
  private fun enterEditMode(summon: Summon) {
    editing = true
    setViewsEditable(view, true)
    binding.dateTime.isEnabled = true
    binding.dateTime.setBackgroundResource(R.drawable.selector_edit)
    updateActionButtons()
    updateViewMode(editing, summon)
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  /**
   * Counts against focusedEditText, not against the field that fired; before any field gains focus
   * the id is null and updateCountText does nothing.
   */
  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    // 根据当前聚焦的EditText更新字数统计
    updateCountText(focusedEditText?.id, s.length)
  }

  override fun afterTextChanged(s: Editable) {}

  /**
   * Set by the focus listeners in bindEditText; the watcher is attached on focus gain and is
   * removed only when bindEditText runs again.
   */
  private var focusedEditText: AppCompatEditText? = null
  private fun bindEditText(id: Int, value: String) {
    // 1. 找到EditText并设置初始值
    val editText = findViewById<AppCompatEditText>(id)!!
    updateCountText(id, value.length)
    // Removed before setText below, so the initial value never reaches onTextChanged; the counter
    // was already set directly above.
    editText.removeTextChangedListener(this)
    editText.setOnFocusChangeListener { v, hasFocus ->
      Tracker.onFocusChange(v, hasFocus)
      if (hasFocus) {
        focusedEditText = editText
        editText.addTextChangedListener(this)
        // When another field gains focus, the name and reason tips reappear if those fields are
        // empty.
        if (id != R.id.summoned_person) {
          binding.tipSummonedPerson.visibility =
            if (binding.summonedPerson.text == null || TextUtils.isEmpty(binding.summonedPerson.text)) View.VISIBLE else View.GONE
        }
        if (id != R.id.reason) {
          binding.tipReason.visibility = if (binding.reason.text == null || TextUtils.isEmpty(binding.reason.text)) View.VISIBLE else View.GONE
        }
      }

    }
    editText.setText(value)
  }

  /**
   * Read by notifyAnomalyChange, updateDateViews and updateActionButtons; set only by
   * enterEditMode, the save handler and the date picker callback.
   */
  private var editing = false
  private var summon: Summon? = null
  /**
   * Compared against decoded strings to choose between list-entry behaviour and the default flow.
   */
  private var action: String? = null


  private fun getActionFromIntent(): String? {
    // With no intent the decoded default is returned; otherwise the extra, which may be null.
    return if (requireActivity().intent == null) {
      ScenarioCard.decodeString("")
    } else {
      requireActivity().intent.getStringExtra(AddWatermarkDialog.decode(""))
    }
  }

  private fun validateAndSave(summon: Summon): Boolean {
    // Checks run in order: date (text non-empty and timestamp non-zero), then reason, then
    // summoned person; the first failure shows its toast and returns false. For example, a reason
    // of only spaces trims to empty, shows key_reason and brings back its tip.
    return if (!TextUtils.isEmpty(binding.dateTime.text.toString()) && summon.timestamp != 0L) {
      if (TextUtils.isEmpty(binding.reason.text.toString().trim())) {
        ToastUtil.show(R.string.key_reason)
        binding.tipReason.visibility = View.VISIBLE
        false
      } else if (TextUtils.isEmpty(binding.summonedPerson.text.toString().trim())) {
        ToastUtil.show(R.string.key_name)
        binding.tipSummonedPerson.visibility = View.VISIBLE
        false
      } else {
        // Trims each field in place so that the comparison and the saved values use the trimmed
        // text.
        binding.alias.setText(binding.alias.text.toString().trim())
        binding.remark.setText(binding.remark.text.toString().trim())
        binding.address.setText(binding.address.text.toString().trim())
        binding.courtName.setText(binding.courtName.text.toString().trim())
        binding.caseNum.setText(binding.caseNum.text.toString().trim())
        binding.reason.setText(binding.reason.text.toString().trim())
        binding.summonedPerson.setText(binding.summonedPerson.text.toString().trim())
        // True if any one of eight fields differs; editing only the alias is enough, and
        // updateCalendarButton then shows update_calendar instead of added.
        summon.isChanged = (summon.num != binding.caseNum.text.toString() || summon.reason != binding.reason.text.toString() || summon.userName != binding.summonedPerson.text.toString() || summon.name != binding.courtName.text.toString() || summon.location != binding.address.text.toString() || summon.alias != binding.alias.text.toString() || summon.remark != binding.remark.text.toString() || summon.date != binding.dateTime.text.toString())
        // In that action mode an unchanged record counts as saved without touching the database.
        if (!summon.isChanged && action == AddWatermarkDialog.decode("")) {
          true
        } else {
          summon.alias = binding.alias.text.toString()
          summon.remark = binding.remark.text.toString()
          summon.location = binding.address.text.toString()
          summon.name = binding.courtName.text.toString()
          summon.num = binding.caseNum.text.toString()
          summon.reason = binding.reason.text.toString()
          summon.userName = binding.summonedPerson.text.toString()
          summon.date = binding.dateTime.text.toString()
          // Only a successful saveDB returns true; a failed save keeps the new values copied into
          // summon but leaves the form in edit mode.
          if (SummonUtils.get().saveDB(summon)) {
            ToastUtil.show(R.string.save_sucessfully)
            true
          } else {
            ToastUtil.show(R.string.save_failed)
            false
          }
        }
      }
    } else {
      ToastUtil.show(R.string.key_date)
      false
    }
  }

  private fun addToCalendar(summon: Summon) {
    // Looks up a stored record by built title and timestamp, which can differ from the uuid lookup
    // used in onViewCreated.
    val summon1 = SummonUtils.get().findSummon(summon.buildTitle(), summon.timestamp)
    if (summon1 != null && summon1.isAdded) {
      ToastUtil.show(R.string.schedule_added)
    } else {
      // Requests every permission in the calendar group; the event is written only on grant, and
      // on denial a dialog explains the refusal.
      XXPermissions.with(requireActivity()).permission(*Permission.Group.CALENDAR)
        .request(object : OnPermissionCallback {
          override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            addCalendarEvent(summon)
          }

          override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            EasyPermissionsHelper.showCalendarDeniedDialog(requireActivity())
          }

        })
    }
  }

  /**
   * 设置关键内容需要高亮显示的文字控件
   * @return 日期是否为空
   */
  private fun updateTipVisibility(summon: Summon): Boolean {
    // Empty name or reason shows its tip and paints the field red through notifyAnomalyChange.
    val isNameEmpty = TextUtils.isEmpty(summon.userName)
    val isReasonEmpty = TextUtils.isEmpty(summon.reason)
    binding.tipSummonedPerson.visibility = if (isNameEmpty) View.VISIBLE else View.GONE
    binding.summonedPerson.notifyAnomalyChange(isNameEmpty)


    binding.tipReason.visibility = if (isReasonEmpty) View.VISIBLE else View.GONE
    binding.reason.notifyAnomalyChange(isReasonEmpty)

    // A date counts as missing when either the text is empty or the timestamp is 0, matching the
    // first check in validateAndSave.
    val isDateEmpty = TextUtils.isEmpty(summon.date) || summon.timestamp == 0L

    binding.tipDate.visibility = if (isDateEmpty) View.VISIBLE else View.GONE
    // The deadline badge is drawn only in view mode with a known date.
    if (!isDateEmpty && !editing) {
      updateDeadlineText(summon)
    }
    return isDateEmpty
  }

  private fun updateDateViews(summon: Summon) {
    // Enabled only while editing; the click listener is set on every call, and setting it again is
    // harmless.
    binding.dateTime.isEnabled = editing
    binding.dateTime.text = summon.date
    binding.dateTop.text = summon.date
    binding.dateTime.setOnClickListener(this@SummonFragment)
  }


  private fun updateActionButtons() {
    // INVISIBLE rather than GONE keeps the space of the hidden button in the layout.
    binding.save.visibility = if (editing) View.VISIBLE else View.INVISIBLE
    binding.edit.visibility = if (editing) View.INVISIBLE else View.VISIBLE
  }

  private fun updateCalendarButton(summon: Summon) {
    // Three states: added and changed shows update_calendar at full opacity, added and unchanged
    // shows added at half opacity, and not added shows add_to_schedule.
    if (summon.isAdded) {
      if (summon.isChanged) {
        setCalendarButton(R.string.update_calendar, 1f)
      } else {
        setCalendarButton(R.string.added, 0.5f)
      }
    } else {
      setCalendarButton(R.string.add_to_schedule, 1f)
    }
  }

  /**
   * 本地日历按钮显示文字
   */
  private fun setCalendarButton(msg: Int, alpha: Float) {
    binding.addCalendar.setText(msg)
    binding.addCalendar.alpha = alpha
  }

  /**
   * 显示距离期限的天数
   */
  private fun updateDeadlineText(summon: Summon) {
    // Positive days go to the green branch with days_after, negative days go to the orange branch
    // with days_ago, and zero is settled by isPassedToday and withinToday. For example, 12 gives
    // absDays 12 and textLenth 2; keywordPos is where "12" first appears in the text, and the size
    // and bold spans cover keywordPos to keywordPos + 3.
    var displayDays = CommonUtils.daysBetweenNow(Date(summon.timestamp))
    var textColor = ScenarioCard.decodeString("")
    var deadlineText: String
    var backgroundColor: Int
    val absDays = Math.abs(displayDays)
    var textLenth = absDays.toString().length
    // Past 365 days the text uses year_after or year_ago, and only a one-character keyword is
    // styled.
    if (absDays > 365) {
      textLenth = 1 // 不需要关注天数超过365天部分差值
    }
    if (displayDays > 0) { // 还有时间期限
      textColor = AddWatermarkDialog.decode("")
      backgroundColor = R.drawable.bg_green_r8
      deadlineText = if (displayDays > 365) {
        String.format(requireActivity().getString(R.string.year_after))
      } else {
        String.format(
          requireActivity().getString(R.string.days_after, displayDays)
        )
      }
    } else {
      backgroundColor = R.drawable.bg_orange_r8
      if (displayDays < 0) {
        if (absDays > 365) {
          deadlineText = String.format(requireActivity().getString(R.string.year_ago))
        } else {
          deadlineText = String.format(
            requireActivity().getString(R.string.days_ago, absDays)
          )
        }
        // Negative counts are turned positive so that indexOf below searches for the number as it
        // appears in days_ago.
        displayDays = absDays
      } else if (displayDays == 0) {
        val passed = CommonUtils.isPassedToday(summon.timestamp)
        val today = CommonUtils.withinToday(summon.timestamp)
        if (passed) {
          deadlineText = String.format(
            requireActivity().getString(R.string.days_after, 1)
          )
          displayDays = 1
        } else {
          // A zero-day count that has not passed shows 0 when within today and 1 otherwise.
          displayDays = if (today) 0 else 1
          deadlineText = String.format(
            requireActivity().getString(R.string.days_ago, displayDays)
          )
        }
      } else {
        deadlineText = ""
      }
    }
    binding.deadline.setBackgroundResource(backgroundColor)
    // Matches the textLenth cap above: a count over 365 is searched as "1".
    displayDays = if (displayDays > 365) 1 else displayDays
    val keywordPos = deadlineText.indexOf(displayDays.toString())
    val keywordPosEnd = keywordPos + textLenth + 1
    // textColor keeps its decoded default unless the positive branch replaced it; Color.parseColor
    // throws IllegalArgumentException on an unparseable string.
    val styleSpan = ForegroundColorSpan(Color.parseColor(textColor))
    // 18 is in dip because the second argument is true.
    val sizeSpan = AbsoluteSizeSpan(18, true)
    val boldSpan = StyleSpan(Typeface.BOLD)
    val spannableString = SpannableString(deadlineText)
    spannableString.setSpan(
      styleSpan, 0, deadlineText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    spannableString.setSpan(
      sizeSpan, keywordPos, keywordPosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    spannableString.setSpan(
      boldSpan, keywordPos, keywordPosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    binding.deadline.text = spannableString
    // The summary header is refreshed on every deadline update.
    updateSummaryText(summon)
  }

  private fun updateSummaryText(summon: Summon) {
    binding.reasonOfCase.text = summon.reason
    // A non-empty alias replaces the summoned person's name in the header.
    if (TextUtils.isEmpty(summon.alias)) {
      binding.summonedPersonTop.text = summon.userName
    } else {
      binding.summonedPersonTop.text = summon.alias
    }
  }

  private fun setViewsEditable(view: View?, editable: Boolean) {
    // Checked before ViewGroup; EditTexts get the edit selector or a transparent background, and
    // any other leaf view is left alone.
    if (view is AppCompatEditText) {
      view.isEnabled = editable
      if (editable) {
        view.setBackgroundResource(R.drawable.selector_edit)
      } else {
        view.setBackgroundResource(R.color.transparent)
      }
    } else if (view is ViewGroup) {
      val viewGroup = view
      val childCount = viewGroup.childCount
      for (i in 0 until childCount) {
        // Recurses into each child, so nested layouts are covered to any depth.
        setViewsEditable(viewGroup.getChildAt(i), editable)
      }
    }
  }

  /**
   * The header, calendar button and character counters toggle opposite to the edit-only views; the
   * calendar label is refreshed afterwards.
   */
  private fun updateViewMode(editable: Boolean, summon: Summon) {
    binding.topInfo.visibility = if (editable) View.GONE else View.VISIBLE
    // Safe call because view binding makes this field nullable, which happens when the view is
    // missing from some layout configuration.
    binding.aliasContainer?.visibility = if (editable) View.VISIBLE else View.GONE
    binding.addCalendar.visibility = if (editable) View.GONE else View.VISIBLE
    binding.textNumCase.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumAddress.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumAlias.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumCourt.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumPerson.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumReason.visibility = if (editable) View.VISIBLE else View.GONE
    binding.textNumRemark.visibility = if (editable) View.VISIBLE else View.GONE
    updateCalendarButton(summon)
  }


  private fun addCalendarEvent(summon1: Summon): Boolean {
    // Success sets result code 16 and finishes the activity; failure only shows a toast and the
    // form stays open.
    if (SummonUtils.get().addCalendar(summon1)) {
      ToastUtil.show(R.string.save_calendar_sucessfully)
      requireActivity().setResult(16)
      requireActivity().finish()
      return true
    }
    ToastUtil.show(R.string.save_calendar_failed)
    return false
  }

  private fun updateCountText(editTextId: Int?, textLength: Int) {
    // Each known field id updates its own counter through a decoded format string; a null or
    // unknown id falls to the empty else branch.
    when (editTextId) {
      R.id.case_num -> binding.textNumCase.text =
        String.format(ScenarioCard.decodeString(""), textLength)

      R.id.address -> binding.textNumAddress.text =
        String.format(ScenarioCard.decodeString(""), textLength)

      R.id.alias -> binding.textNumAlias.text =
        String.format(ScenarioCard.decodeString(""), textLength)

      R.id.court_name -> binding.textNumCourt.text =
        String.format(ScenarioCard.decodeString(""), textLength)

      R.id.remark -> binding.textNumRemark.text =
        String.format(ScenarioCard.decodeString(""), textLength)

      R.id.summoned_person -> {
        binding.textNumPerson.text = String.format(
          ScenarioCard.decodeString(""), textLength
        )
        // The required fields, summoned person and reason, also turn red as soon as their length
        // drops to 0.
        binding.summonedPerson.notifyAnomalyChange(textLength <= 0)
      }

      R.id.reason -> {
        binding.textNumReason.text = String.format(
          AddWatermarkDialog.decode(""), textLength
        )
        binding.reason.notifyAnomalyChange(textLength <= 0)
      }

      else -> {
      }
    }
  }

  private fun AppCompatEditText.notifyAnomalyChange(isEmpty: Boolean) {
    // Empty always paints red; non-empty resets to the edit selector only while editing, so in
    // view mode the existing background is kept.
    if (isEmpty) {
      setBackgroundResource(R.color.red)
    } else {
      if (editing) {
        setBackgroundResource(R.drawable.selector_edit)
      }
    }
  }

  private fun showDatePicker(summon: Summon) {
    val date = summon.date
    // All six picker columns are shown; picking a value hides the date tip, forces edit mode, and
    // writes both the formatted text and the timestamp, but does not re-enable the text fields.
    val pvTime = TimePickerBuilder(requireActivity()) { date, v ->
      binding.tipDate.visibility = View.GONE
      editing = true
      updateActionButtons()
      binding.dateTime.text = CommonUtils.formatYMD_HMS(date.time)
      summon.timestamp = date.time
    }.setType(booleanArrayOf(true, true, true, true, true, true))
    // The initial picker value comes from the timestamp if it is positive, otherwise from the
    // first ten characters of the date text plus a decoded suffix, parsed by
    // CommonUtils.parseDate; otherwise the picker's own default is used.
    if (summon.timestamp > 0) {
      val calendar = Calendar.getInstance()
      calendar.time = Date(summon.timestamp)
      pvTime.setDate(calendar)
    } else if (!TextUtils.isEmpty(date) && date.length >= 10) {
      val time = date.subSequence(0, 10).toString().trim() + AddWatermarkDialog.decode("")
      val date1 = CommonUtils.parseDate(time)
      val time1 = date1?.time
      // A null or zero parse result leaves the picker on its default date.
      if (time1 != null && time1 != 0L) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time1)
        pvTime.setDate(calendar)
      }
    }
    pvTime.build().show()
  }

  override fun onClick(v: View) {
    Tracker.onClick(v)
    // The system service is looked up by the decoded name and cast; the cast throws
    // ClassCastException if another service is returned.
    val inputMethodManager = requireActivity().getSystemService(
      ScenarioCard.decodeString("")
    ) as InputMethodManager
    when (v.id) {
      R.id.dateTime -> {
        if (summon != null) {
          // The keyboard is hidden before the picker opens so the two do not overlap.
          inputMethodManager.hideSoftInputFromWindow(
            binding.dateTime.windowToken, 0
          )
          showDatePicker(summon!!)
        }
      }

      R.id.tip_date -> if (summon != null) {
        inputMethodManager.hideSoftInputFromWindow(
          binding.tipDate.windowToken, 0
        )
        showDatePicker(summon!!)
      }

      R.id.tip_summoned_person -> {
        // Tapping a tip hides it, focuses its field and forces the keyboard open; the focus gain
        // also attaches the text watcher.
        binding.tipSummonedPerson.visibility = View.GONE
        binding.summonedPerson.requestFocus()
        inputMethodManager.showSoftInput(
          binding.summonedPerson, InputMethodManager.SHOW_FORCED
        )
      }

      R.id.tip_reason -> {
        binding.tipReason.visibility = View.GONE
        binding.reason.requestFocus()
        inputMethodManager.showSoftInput(
          binding.reason, InputMethodManager.SHOW_FORCED
        )
      }
    }
  }

  @Suppress("DEPRECATION")
  fun onBackPressed() {
    val summonUtils = SummonUtils.get()
    // A record that is not stored (including a null uuid) prompts give_up_summon, unsaved edits
    // prompt give_up_edit, and otherwise the activity closes with result code 16.
    if (!summonUtils.exist(summon?.uuid)) {
      showExitDialog(R.string.give_up_summon)
    } else if (editing) {
      showExitDialog(R.string.give_up_edit)
    } else {
      requireActivity().setResult(16)
      requireActivity().finish()
    }
  }

  /**
   * Confirming finishes the activity without calling setResult, unlike the plain back path;
   * cancelling keeps the user on the form.
   */
  private fun showExitDialog(str: Int) {
    CommonDialog.create().bindTitle(str).bindNegativeText(R.string.common_cancel)
      .bindPositiveText(R.string.common_confirm).bindConfirmClick { v ->
        Tracker.onClick(v)
        requireActivity().finish()
      }.startShow(fragmentManager)
  }
}
