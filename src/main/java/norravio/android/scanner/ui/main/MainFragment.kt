/*
 * Hosts the main document list screen: a header with login, a banner and scenario cards, two
 * copies of a filter bar (one fixed and one that floats on top after scrolling), and a documents
 * list. The view model is shared with the activity, and its LiveData streams drive every part of
 * the UI through observer classes bound to the view lifecycle. Spinner picks, pull-to-refresh and
 * returning from another activity all end in view-model load or upload calls, and the results come
 * back through those observers.
 */
package norravio.android.scanner.ui.main

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.databinding.FragmentMainBinding
import norravio.android.scanner.databinding.PartialMainFloatingBinding
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.util.L
import norravio.android.scanner.util.notchAppBarSize
import norravio.android.sdk.ui.web.H5Activity
import norravio.android.sdk.ui.welcome.WelcomeActivity

class MainFragment : Fragment(R.layout.fragment_main) {
    internal lateinit var binding: FragmentMainBinding
    /**
     * Shared with the host activity, so this state outlives the fragment's view and is seen by
     * other screens of the same activity.
     */
    internal val viewModel by activityViewModels<MainViewModel>(factoryProducer = FragmentViewModelFactory(this))

    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Must be initialised in onCreate, since result launchers have to be registered before the
     * fragment is started.
     */
    internal lateinit var documentsResultLauncher: ActivityResultLauncher<Intent>

    internal val choiceMode: ChoiceMode
        get() = viewModel.choiceMode.value ?: ChoiceMode.NONE

    /**
     * True only when a user is logged in and the flag is exactly true; a null flag counts as
     * false.
     */
    internal val isAutoUpload: Boolean
        get() = viewModel.userInfo.value != null && viewModel.isAutoUpload.value == true

    private val _binding get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cancelled or failed login does nothing; the view model gets the intent only on
        // RESULT_OK with data.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (RESULT_OK == it.resultCode) {
                it.data?.let { intent -> viewModel.login(intent) }
            }
        }
        // Reloads for the current scenario whatever the result code is, so changes made in the
        // launched screen show up on return.
        documentsResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.loadDocuments(viewModel.scenarioType.value)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMainBinding.bind(view)

        // The root takes the status-bar inset at the top. Both the list and the empty view add the
        // notch app bar size to the bottom inset, so their last content stays clear of the
        // navigation bar and the bottom bar.
        ViewCompat.setOnApplyWindowInsetsListener(_binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            _binding.root.updatePaddingRelative(top = systemBars.top)
            _binding.documents.updatePaddingRelative(
                bottom = systemBars.bottom + requireActivity().notchAppBarSize
            )
            _binding.empty.updatePaddingRelative(
                bottom = systemBars.bottom + requireActivity().notchAppBarSize
            )
            insets
        }
        _binding.refresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.accent))
        _binding.refresh.setOnRefreshListener { viewModel.uploadDocuments() }
        // The floating bar appears once the header has scrolled out: with a 600 px header it shows
        // from scrollY 601.
        _binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            _binding.floating.root.isVisible = scrollY > _binding.header.root.height
        })
        _binding.header.login.setOnClickListener {
            loginLauncher?.launch(WelcomeActivity.makeIntent(requireContext(), Injection.provideBaseUrl(context)))
        }
        _binding.header.banner.setOnClickListener {
            H5Activity.startActivity(requireContext(), GuideHelper.decode(""), getString(R.string.module_settings_report_problem))
        }

        setupFloatingBar(_binding.fixed)
        setupFloatingBar(_binding.floating)

        val scenarioCardsAdapter = ScenarioCardsAdapter(ScenarioCardClickHandler(this))
        _binding.header.scenarios.adapter = scenarioCardsAdapter
        val documentsAdapter = DocumentsAdapter(this, DocumentClickHandler(this))
        _binding.documents.adapter = documentsAdapter

        // Observers are bound to viewLifecycleOwner so they detach with the view. Documents are
        // loaded from the repository only after they are attached, so the first result is
        // delivered to them.
        viewModel.userInfo.observe(viewLifecycleOwner, LoginStateLambda(this))
        viewModel.dataLoading.observe(viewLifecycleOwner, RefreshingObserverLambda(this))
        viewModel.scenarioCards.observe(viewLifecycleOwner, ScenarioSpinnerUpdater(scenarioCardsAdapter, this))
        viewModel.scenarioDocuments.observe(viewLifecycleOwner, DocumentListUpdater(this, documentsAdapter))
        viewModel.choiceMode.observe(viewLifecycleOwner, ChoiceModeUpdater(this, documentsAdapter))
        viewModel.selectedDocuments.observe(viewLifecycleOwner, SelectedCountUpdater(this, documentsAdapter))
        viewModel.loadDocumentsFromRepo()
    }

    /**
     * A null selection set counts as nothing selected.
     */
    internal fun isDocumentSelected(document: DSDocumentResult): Boolean {
        return viewModel.selectedDocuments.value?.contains(document) ?: false
    }

    private fun setupFloatingBar(binding: PartialMainFloatingBinding) {
        // Uses the theme's small list item height as the drop-down offset, so the list opens below
        // the spinner; 48 dp in pixels is the fallback. The TypedArray must be recycled after
        // reading.
        val typedArray = requireContext().obtainStyledAttributes(intArrayOf(android.R.attr.listPreferredItemHeightSmall))
        val dropDownVerticalOffset = typedArray.getDimensionPixelOffset(0, CommonUtils.dp2px(requireContext(), 48f))
        typedArray.recycle()
        binding.spinner.dropDownVerticalOffset = dropDownVerticalOffset
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // keep the fixed and floating spinners in sync
                when (parent) {
                    _binding.fixed.spinner -> _binding.floating.spinner.setSelection(position)
                    _binding.floating.spinner -> _binding.fixed.spinner.setSelection(position)
                }
                // Position 0 loads every scenario. Other positions are shifted by one into
                // scenarioCards: position 3 loads the type of scenarioCards[2], and a missing card
                // passes null.
                if (position == 0) {
                    viewModel.loadDocuments()
                } else {
                    viewModel.loadDocuments(viewModel.scenarioCards.value?.get(position - 1)?.type)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
        // The checkbox turns on multiple selection and finish turns it off; the choiceMode
        // observer then updates the adapter.
        binding.checkbox.setOnClickListener { viewModel.setChoiceMode(ChoiceMode.MULTIPLE) }
        binding.finish.setOnClickListener { viewModel.setChoiceMode(ChoiceMode.NONE) }
    }

    /**
     * Waits for the next layout pass so the heights are measured, and removes itself first so each
     * call runs once. For example, a 2000 px scroll view with a 600 px header and a 150 px fixed
     * bar leaves 1250 px, and 16 px top and bottom margins leave 1218 px. Hidden header or bar
     * views count as 0.
     */
    internal fun adjustContentHeight() {
        _binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                _binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height = _binding.scrollView.height
                val headerHeight = if (_binding.header.root.isVisible) _binding.header.root.height else 0
                val fixedFloatingBarHeight = if (_binding.fixed.root.isVisible) _binding.fixed.root.height else 0
                L.d(ScenarioCard.decodeString(""), "${decode("")}$height${ScenarioCard.decodeString("")}$headerHeight")
                val contentHeight = height - headerHeight - fixedFloatingBarHeight

                // The empty view gets this exact height, so it fills the space left below the
                // header and bar.
                _binding.empty.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.height = contentHeight - topMargin - bottomMargin
                }
                _binding.documents.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The list only gets a minimum height, so it can still grow beyond the visible
                    // area and scroll.
                    _binding.documents.minimumHeight = contentHeight - topMargin - bottomMargin
                }
            }
        })
    }

    companion object {
        private val TAG = GuideHelper.decode("")
    }
}
