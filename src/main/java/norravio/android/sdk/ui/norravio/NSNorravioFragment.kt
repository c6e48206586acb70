/*
 * Shows a remote directory tree as a row of breadcrumb tabs above a file list, and hands a chosen
 * directory back to the hosting activity. onCreateView builds the presenter from the fragment
 * arguments, and the contract's view methods (showFiles, showNoFile, the refresh toggles) are then
 * called back with results. The `directories` list and the tab row are kept in step: the tab at
 * each index carries the same NorravioFile as its tag. Back and save actions arrive over the
 * EventBus only while the fragment is started. A save asks the presenter for permission first and
 * finishes the activity once onPermissionChecked reports write access.
 */
package norravio.android.sdk.ui.norravio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

import norravio.android.sdk.R
import norravio.android.sdk.api.ApiManager
import norravio.android.sdk.databinding.NsFragmentNorravioBinding
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.ui.base.BaseFragment
import norravio.android.sdk.ui.upload.ActionEvent
import norravio.android.sdk.util.NorravioUtils.getApp
import norravio.android.sdk.util.PermissionUtils
import norravio.android.sdk.util.UiUtils
import norravio.android.sdk.util.applySystemInsets

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NSNorravioFragment : BaseFragment<NSNorravioContract.Presenter>(), NSNorravioContract.View {

  private var _binding: NsFragmentNorravioBinding? = null
  private val binding get() = _binding!!
  /**
   * The last sync directory the user entered. It is used for the root check before saving and as
   * the prefix of the display path.
   */
  private var currentDir = NorravioFile.newDirectory(getApp().getString(R.string.norravio_root_directory), Sandbox())
  /**
   * The directory whose contents are listed. It is saved and restored across recreation.
   */
  var currentFile: NorravioFile = NorravioFile.newDirectory(getApp().getString(R.string.my_norravio), Sandbox())
  /**
   * Runs parallel to the tabs: index i holds the file that the tab at position i carries as its
   * tag.
   */
  private var directories = arrayListOf<NorravioFile>()
  private val adapter by lazy { NSNorravioFilesAdapter() }

  companion object {
    fun newInstance(baseUrl: String, token: String) = NSNorravioFragment().apply {
      arguments = Bundle().apply {
        putString("base_url", baseUrl)
        putString("auth_token", token)
      }
    }

    const val KEY_CURRENT_FILE = "current_file"
    const val KEY_CURRENT_DIRECTORIES = "current_directories"
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    // Both arguments are read with `!!`, so the fragment throws unless it was created through
    // newInstance.
    val baseUrl = requireArguments().getString("base_url")!!
    val token = requireArguments().getString("auth_token")!!

    // Don's know if this is a good practice :-(
    val norravio = ApiManager.getNorravioAPI(baseUrl, token)
    val repository = NSNorravioFilesRepository(norravio)
    // Must run before onViewCreated, which calls mPresenter.
    NSNorravioFilesPresenter(this, repository)

    _binding = NsFragmentNorravioBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val tabLayout = binding.tabLayout
    val recyclerView = binding.filesRecyclerView
    val swipeRefreshLayout = binding.swipeRefresh

    recyclerView.applySystemInsets(applyBottom = true)

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

      override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
          // The cast holds because every tab is added through addTabToTablayout, which sets the
          // tag to a NorravioFile.
          val file = it.tag as NorravioFile
          if (file.isSyncDirectory) currentDir = file
          // showDirectory sets currentFile before addTab selects the new tab, so this guard stops
          // that selection from loading the same directory a second time.
          if (currentFile == file) return
          showDirectory(it.tag as NorravioFile)
        }
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
        recyclerView.smoothScrollToPosition(0)
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {}
    })

    swipeRefreshLayout.setOnRefreshListener {
      mPresenter.loadFiles(currentFile)
    }

    recyclerView.setHasFixedSize(true)
    recyclerView.adapter = adapter
    adapter.bindToRecyclerView(recyclerView)
    adapter.setEmptyView(R.layout.ns_empty_folder)
    adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
      val file = (baseQuickAdapter as NSNorravioFilesAdapter).data[i]
      if (file.isSyncDirectory) currentDir = file
      showDirectory(file)
    }

    // A fresh start shows the first tab and loads the top level. After recreation, the saved tabs
    // are rebuilt and the saved directory is reloaded.
    if (savedInstanceState == null) {
      addTab(currentDir)
      mPresenter.loadMainDirectories()
    } else {
      currentFile = savedInstanceState.getParcelable(KEY_CURRENT_FILE)!!
      directories = savedInstanceState.getParcelableArrayList(KEY_CURRENT_DIRECTORIES)!!
      directories.forEach {
        addTabToTablayout(it)
      }
      mPresenter.loadFiles(currentFile)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding makes the `_binding?` calls below do nothing once the view is gone.
    _binding = null
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(KEY_CURRENT_FILE, currentFile)
    outState.putParcelableArrayList(KEY_CURRENT_DIRECTORIES, directories)
  }

  override fun chooseMyNorravio() {
    _binding?.filesRecyclerView?.let { filesRecyclerView ->
      filesRecyclerView.postDelayed({
        // Simulates a tap on the first row. The 100 ms delay gives the list time to lay out that
        // view holder.
        filesRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
      }, 100)
    }
  }

  override fun showFiles(norravioFiles: List<NorravioFile>) {
    adapter.replaceData(norravioFiles)
  }

  override fun showNoFile() {
    // Passing null empties the list, so the empty-folder layout appears.
    adapter.setNewData(null)
  }

  override fun showRefreshing() {
    _binding?.swipeRefresh?.isRefreshing = true
  }

  override fun hideRefreshing() {
    _binding?.swipeRefresh?.isRefreshing = false
  }

  override fun loadNorravioFilesError(errorMsg: String?) {
    activity?.runOnUiThread {}
  }

  fun showDirectory(norravioFile: NorravioFile) {

    if (norravioFile.isFile) return

    currentFile = norravioFile
    // Example: with [root, A, B], going to A finds index 1, drops the arrow on tab 1 and trims
    // everything after it, leaving [root, A].
    if (directories.contains(norravioFile)) {
      directories.indexOf(norravioFile).let {
        setArrowToTabAt(it, false)
        removeTabsFrom(it)
      }
    } else {
      addTab(norravioFile)
    }

    // A directory whose sandbox id is 0 collapses the tab row back to its first tab.
    if (currentFile.sandbox.sandboxId == 0L) {
      setArrowToTabAt(0, false)
      removeTabsFrom(0)
    }

    mPresenter.loadFiles(norravioFile)
  }

  private fun removeTabsFrom(position: Int) {
    _binding?.tabLayout?.let {
      // Each pass removes whatever tab now sits at position + 1, since later tabs shift left.
      // Example: position 1 with three entries removes tab 2, then finds no tab and stops.
      for (i in position until directories.size) {
        it.getTabAt(position + 1)?.let { tab ->
          it.removeTab(tab)
          if (position + 1 <= directories.size)
            directories.removeAt(position + 1)
        }
      }
    }
  }

  private fun addTab(file: NorravioFile) {
    if (file.isFile) return
    directories.add(file)
    addTabToTablayout(file)
  }

  private fun addTabToTablayout(file: NorravioFile) {
    _binding?.tabLayout?.let {
      // The previous last tab gains an arrow. On an empty layout the index is -1, getTabAt returns
      // null and nothing changes.
      setArrowToTabAt(it.tabCount - 1, true)
      it.addTab(
          it.newTab()
              .setCustomView(R.layout.ns_tab_without_arrow)
              .setText(file.name)
              .setTag(file)
          , true
      )
    }
  }

  private fun setArrowToTabAt(position: Int, arrow: Boolean) {
    _binding?.tabLayout?.let {
      it.getTabAt(position)?.apply {
        setCustomView(null)
        setCustomView(if (arrow) R.layout.ns_tab_with_arrow else R.layout.ns_tab_without_arrow)
      }
    }
  }

  private fun showLastDirectory() {
    // Moves to the entry before currentFile. With [root, A, B] and B current, this shows A, which
    // trims B's tab.
    val index = directories.indexOf(currentFile)
    val last = directories[index - 1]
    showDirectory(last)
  }

  override fun onStart() {
    super.onStart()
    // Action events are received only between onStart and onStop.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAction(event: ActionEvent) {
    when (event.action) {
      "back" -> {
        // When only one tab remains, back closes the activity instead.
        if (directories.size > 1) showLastDirectory()
        else activity?.finish()
      }
      "save" -> {
        if (!checkDirectoryPermission())
          UiUtils.showToast(getString(R.string.unable_to_choose_root_directory))
      }
    }
  }

  override fun onPermissionChecked(permissionId: Int) {
    if (PermissionUtils.Permission.fromId(permissionId).isWritable) save()
    else UiUtils.showToast(getString(R.string.no_write_permission))
  }

  private fun checkDirectoryPermission(): Boolean {
    return when {
      // The root sync directory cannot be chosen, so false makes the caller show a toast.
      currentDir.isSyncDirectory && currentDir.name == getString(R.string.norravio_root_directory) -> false
      else -> {
        // The answer comes later through onPermissionChecked.
        mPresenter.fetchPermission(currentFile)
        true
      }
    }
  }

  private fun save() {
    val norravioPath = NorravioPath(currentFile.sandbox, currentFile.path).apply {
      // The two parts are joined with no separator: a directory named "Team" and a path "/docs"
      // give "Team/docs".
      displayPath = currentDir.name + currentFile.path
    }
    activity?.apply {
      // The chosen path reaches the caller as the "extra_norravio_path" extra on a RESULT_OK
      // result.
      setResult(Activity.RESULT_OK, Intent().putExtra("extra_norravio_path", norravioPath))
      finish()
    }
  }
}
