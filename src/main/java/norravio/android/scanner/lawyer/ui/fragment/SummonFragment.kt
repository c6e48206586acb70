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

import kotlinx.android.synthetic.main.fragment_summon_layout.*

import norravio.android.scanner.R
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

class SummonFragment : BaseFragment(), TextWatcher, View.OnClickListener {
  override fun getLayoutId(): Int {
    return R.layout.fragment_summon_layout
  }

  companion object {
    @JvmField
    val EXTRA_DATA: String = AddWatermarkDialog.a("")
    @JvmField
    val EXTRA_OPERATOR: String = ScenarioCard.a("")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (requireActivity().intent == null) {
      return
    }

    // 1. 获取传递的数据
    val arg = requireActivity().intent.getSerializableExtra(AddWatermarkDialog.a("")) as Summon?
    summon = arg
    arg ?: run {
      ToastUtil.show(R.string.internal_data_error)
      return
    }

    action = getActionFromIntent()

    // 2. 尝试从本地存储获取更多数据
    val arg2 = SummonUtils.get().findSummon(arg.uuid)

    // 3. 使用新数据更新summon（如果本地有更新的数据）
    summon = arg2 ?: arg

    // 4. 显示summon内容
    showSummon(view, summon!!)

    // 5. 处理特殊action情况
    if (ScenarioCard.a("") == action) {
      updateActionButtons()
      return
    }

    // 6. 本地不存在时进入编辑模式
    arg2 ?: enterEditMode(summon!!)
  }


  private fun showSummon(view: View, summon: Summon) {
    // 绑定数据
    bindEditText(R.id.case_num, summon.num)
    bindEditText(R.id.reason, summon.reason)
    bindEditText(R.id.summoned_person, summon.userName)
    bindEditText(R.id.court_name, summon.name)
    bindEditText(R.id.address, summon.location)
    bindEditText(R.id.remark, summon.remark)
    bindEditText(R.id.alias, summon.alias)

    // 设置初始状态为不可编辑
    setViewsEditable(view, false)

    // 设置点击事件
    tip_summoned_person.setOnClickListener(this)
    tip_reason.setOnClickListener(this)
    tip_date.setOnClickListener(this)

    // 更新UI显示
    updateDateViews(summon)
    val needSetDate = updateTipVisibility(summon)
    updateCalendarButton(summon)

    // 添加到日历按钮
    add_calendar.setOnClickListener { v ->
      Tracker.onClick(v)

      if (summon.isAdded && !summon.isChanged) {
        ToastUtil.show(R.string.added_to_local_calendar)
      } else {
        addToCalendar(summon)
      }
    }

    // 处理删除按钮
    val isFromList = ScenarioCard.a("") == action
    delete.visibility = if (isFromList) View.VISIBLE else View.GONE
    if (isFromList) {
      delete.setOnClickListener { v ->
        Tracker.onClick(v)

        CommonDialog.create()
          .bindTitle(R.string.delete_shedule)
          .bindNegativeText(R.string.common_cancel)
          .bindPositiveText(R.string.common_confirm)
          .bindConfirmClick { v2 ->
            Tracker.onClick(v2)

            val permission = AddWatermarkDialog.a("")
            val packageName = requireActivity().packageName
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
    view_summon.setOnClickListener { v ->
      Tracker.onClick(v)

      if (TextUtils.isEmpty(summon.localPath)) {
        ToastUtil.show(R.string.no_resources)
        return@setOnClickListener
      }

      ImageDialogFragment.open(requireActivity().supportFragmentManager, summon)
    }

    // 保存按钮
    save.setOnClickListener { v ->
      Tracker.onClick(v)

      if (!validateAndSave(summon)) {
        return@setOnClickListener
      }

      editing = false
      setViewsEditable(this@SummonFragment.view, false)
      updateActionButtons()
      updateViewMode(editing, summon)
      date_time.setBackgroundResource(R.color.transparent)
      updateDateViews(summon)
      updateDeadlineText(summon)

      // 显示新手引导
      if (!GuideManager.hasCompleteLawyerGuide(AddWatermarkDialog.a(""))) {
        guide_control2.visibility = View.VISIBLE
        guide_control2.setOnClickListener { v ->
          Tracker.onClick(v)
          guide2.visibility = View.GONE
          guide3.visibility = View.VISIBLE
          guide_control2.setOnClickListener { v ->
            Tracker.onClick(v)
            guide_control2.visibility = View.GONE
            GuideManager.saveLawyerGuide(AddWatermarkDialog.a(""))
          }
        }
      }
    }

    // 编辑按钮
    edit.setOnClickListener { v ->
      Tracker.onClick(v)
      enterEditMode(summon)
    }

    // 返回按钮
    back.setOnClickListener { v ->
      Tracker.onClick(v)
      onBackPressed()
    }

    // 如果需要设置日期，打开日期选择器
    if (needSetDate) {
      showDatePicker(summon)
    }
  }

  private fun enterEditMode(summon: Summon) {
    editing = true
    setViewsEditable(view, true)
    date_time.isEnabled = true
    date_time.setBackgroundResource(R.drawable.selector_edit)
    updateActionButtons()
    updateViewMode(editing, summon)
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    // 根据当前聚焦的EditText更新字数统计
    updateCountText(focusedEditText?.id, s.length)
  }

  override fun afterTextChanged(s: Editable) {}

  private var focusedEditText: AppCompatEditText? = null
  private fun bindEditText(id: Int, value: String) {
    // 1. 找到EditText并设置初始值
    val editText = findViewById<AppCompatEditText>(id)!!
    updateCountText(id, value.length)
    editText.removeTextChangedListener(this)
    editText.setOnFocusChangeListener { v, hasFocus ->
      Tracker.onFocusChange(v, hasFocus)
      if (hasFocus) {
        focusedEditText = editText
        editText.addTextChangedListener(this)
        if (id != R.id.summoned_person) {
          tip_summoned_person.visibility =
            if (summoned_person.text == null || TextUtils.isEmpty(summoned_person.text)) View.VISIBLE else View.GONE
        }
        if (id != R.id.reason) {
          tip_reason.visibility = if (reason.text == null || TextUtils.isEmpty(reason.text)) View.VISIBLE else View.GONE
        }
      }

    }
    editText.setText(value)
  }

  private var editing = false
  private var summon: Summon? = null
  private var action: String? = null


  private fun getActionFromIntent(): String? {
    return if (requireActivity().intent == null) {
      ScenarioCard.a("")
    } else {
      requireActivity().intent.getStringExtra(AddWatermarkDialog.a(""))
    }
  }

  private fun validateAndSave(summon: Summon): Boolean {
    return if (!TextUtils.isEmpty(date_time.text.toString()) && summon.timestamp != 0L) {
      if (TextUtils.isEmpty(reason.text.toString().trim())) {
        ToastUtil.show(R.string.key_reason)
        tip_reason.visibility = View.VISIBLE
        false
      } else if (TextUtils.isEmpty(summoned_person.text.toString().trim())) {
        ToastUtil.show(R.string.key_name)
        tip_summoned_person.visibility = View.VISIBLE
        false
      } else {
        alias.setText(alias.text.toString().trim())
        remark.setText(remark.text.toString().trim())
        address.setText(address.text.toString().trim())
        court_name.setText(court_name.text.toString().trim())
        case_num.setText(case_num.text.toString().trim())
        reason.setText(reason.text.toString().trim())
        summoned_person.setText(summoned_person.text.toString().trim())
        summon.isChanged = (summon.num != case_num.text.toString() || summon.reason != reason.text.toString() || summon.userName != summoned_person.text.toString() || summon.name != court_name.text.toString() || summon.location != address.text.toString() || summon.alias != alias.text.toString() || summon.remark != remark.text.toString() || summon.date != date_time.text.toString())
        if (!summon.isChanged && action == AddWatermarkDialog.a("")) {
          true
        } else {
          summon.alias = alias.text.toString()
          summon.remark = remark.text.toString()
          summon.location = address.text.toString()
          summon.name = court_name.text.toString()
          summon.num = case_num.text.toString()
          summon.reason = reason.text.toString()
          summon.userName = summoned_person.text.toString()
          summon.date = date_time.text.toString()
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
    val summon1 = SummonUtils.get().findSummon(summon.buildTitle(), summon.timestamp)
    if (summon1 != null && summon1.isAdded) {
      ToastUtil.show(R.string.schedule_added)
    } else {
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
    val isNameEmpty = TextUtils.isEmpty(summon.userName)
    val isReasonEmpty = TextUtils.isEmpty(summon.reason)
    tip_summoned_person.visibility = if (isNameEmpty) View.VISIBLE else View.GONE
    summoned_person.notifyAnomalyChange(isNameEmpty)


    tip_reason.visibility = if (isReasonEmpty) View.VISIBLE else View.GONE
    reason.notifyAnomalyChange(isReasonEmpty)

    val isDateEmpty = TextUtils.isEmpty(summon.date) || summon.timestamp == 0L

    tip_date.visibility = if (isDateEmpty) View.VISIBLE else View.GONE
    if (!isDateEmpty && !editing) {
      updateDeadlineText(summon)
    }
    return isDateEmpty
  }

  private fun updateDateViews(summon: Summon) {
    date_time.isEnabled = editing
    date_time.text = summon.date
    date_top.text = summon.date
    date_time.setOnClickListener(this@SummonFragment)
  }


  private fun updateActionButtons() {
    save.visibility = if (editing) View.VISIBLE else View.INVISIBLE
    edit.visibility = if (editing) View.INVISIBLE else View.VISIBLE
  }

  private fun updateCalendarButton(summon: Summon) {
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
    add_calendar.setText(msg)
    add_calendar.alpha = alpha
  }

  /**
   * 显示距离期限的天数
   */
  private fun updateDeadlineText(summon: Summon) {
    var displayDays = CommonUtils.daysBetweenNow(Date(summon.timestamp))
    var textColor = ScenarioCard.a("")
    var deadlineText: String
    var backgroundColor: Int
    val absDays = Math.abs(displayDays)
    var textLenth = absDays.toString().length
    if (absDays > 365) {
      textLenth = 1 // 不需要关注天数超过365天部分差值
    }
    if (displayDays > 0) { // 还有时间期限
      textColor = AddWatermarkDialog.a("")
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
          displayDays = if (today) 0 else 1
          deadlineText = String.format(
            requireActivity().getString(R.string.days_ago, displayDays)
          )
        }
      } else {
        deadlineText = ""
      }
    }
    deadline.setBackgroundResource(backgroundColor)
    displayDays = if (displayDays > 365) 1 else displayDays
    val keywordPos = deadlineText.indexOf(displayDays.toString())
    val keywordPosEnd = keywordPos + textLenth + 1
    val styleSpan = ForegroundColorSpan(Color.parseColor(textColor))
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
    deadline.text = spannableString
    updateSummaryText(summon)
  }

  private fun updateSummaryText(summon: Summon) {
    reason_of_case.text = summon.reason
    if (TextUtils.isEmpty(summon.alias)) {
      summoned_person_top.text = summon.userName
    } else {
      summoned_person_top.text = summon.alias
    }
  }

  private fun setViewsEditable(view: View?, editable: Boolean) {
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
        setViewsEditable(viewGroup.getChildAt(i), editable)
      }
    }
  }

  private fun updateViewMode(editable: Boolean, summon: Summon) {
    top_info.visibility = if (editable) View.GONE else View.VISIBLE
    alias_container?.visibility = if (editable) View.VISIBLE else View.GONE
    add_calendar.visibility = if (editable) View.GONE else View.VISIBLE
    text_num_case.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_address.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_alias.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_court.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_person.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_reason.visibility = if (editable) View.VISIBLE else View.GONE
    text_num_remark.visibility = if (editable) View.VISIBLE else View.GONE
    updateCalendarButton(summon)
  }


  private fun addCalendarEvent(summon1: Summon): Boolean {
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
    when (editTextId) {
      R.id.case_num -> text_num_case.text =
        String.format(ScenarioCard.a(""), textLength)

      R.id.address -> text_num_address.text =
        String.format(ScenarioCard.a(""), textLength)

      R.id.alias -> text_num_alias.text =
        String.format(ScenarioCard.a(""), textLength)

      R.id.court_name -> text_num_court.text =
        String.format(ScenarioCard.a(""), textLength)

      R.id.remark -> text_num_remark.text =
        String.format(ScenarioCard.a(""), textLength)

      R.id.summoned_person -> {
        text_num_person.text = String.format(
          ScenarioCard.a(""), textLength
        )
        summoned_person.notifyAnomalyChange(textLength <= 0)
      }

      R.id.reason -> {
        text_num_reason.text = String.format(
          AddWatermarkDialog.a(""), textLength
        )
        reason.notifyAnomalyChange(textLength <= 0)
      }

      else -> {
      }
    }
  }

  private fun AppCompatEditText.notifyAnomalyChange(isEmpty: Boolean) {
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
    val pvTime = TimePickerBuilder(requireActivity()) { date, v ->
      tip_date.visibility = View.GONE
      editing = true
      updateActionButtons()
      date_time.text = CommonUtils.formatYMD_HMS(date.time)
      summon.timestamp = date.time
    }.setType(booleanArrayOf(true, true, true, true, true, true))
    if (summon.timestamp > 0) {
      val calendar = Calendar.getInstance()
      calendar.time = Date(summon.timestamp)
      pvTime.setDate(calendar)
    } else if (!TextUtils.isEmpty(date) && date.length >= 10) {
      val time = date.subSequence(0, 10).toString().trim() + AddWatermarkDialog.a("")
      val date1 = CommonUtils.parseDate(time)
      val time1 = date1?.time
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
    val inputMethodManager = requireActivity().getSystemService(
      ScenarioCard.a("")
    ) as InputMethodManager
    when (v.id) {
      R.id.date_time -> {
        if (summon != null) {
          inputMethodManager.hideSoftInputFromWindow(
            date_time.windowToken, 0
          )
          showDatePicker(summon!!)
        }
      }

      R.id.tip_date -> if (summon != null) {
        inputMethodManager.hideSoftInputFromWindow(
          tip_date.windowToken, 0
        )
        showDatePicker(summon!!)
      }

      R.id.tip_summoned_person -> {
        tip_summoned_person.visibility = View.GONE
        summoned_person.requestFocus()
        inputMethodManager.showSoftInput(
          summoned_person, InputMethodManager.SHOW_FORCED
        )
      }

      R.id.tip_reason -> {
        tip_reason.visibility = View.GONE
        reason.requestFocus()
        inputMethodManager.showSoftInput(
          reason, InputMethodManager.SHOW_FORCED
        )
      }
    }
  }

  @Suppress("DEPRECATION")
  fun onBackPressed() {
    val summonUtils = SummonUtils.get()
    if (!summonUtils.exist(summon?.uuid)) {
      showExitDialog(R.string.give_up_summon)
    } else if (editing) {
      showExitDialog(R.string.give_up_edit)
    } else {
      requireActivity().setResult(16)
      requireActivity().finish()
    }
  }

  private fun showExitDialog(str: Int) {
    CommonDialog.create().bindTitle(str).bindNegativeText(R.string.common_cancel)
      .bindPositiveText(R.string.common_confirm).bindConfirmClick { v ->
        Tracker.onClick(v)
        requireActivity().finish()
      }.startShow(fragmentManager)
  }
}
