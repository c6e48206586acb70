/*
 * Base for list screens built on a shared layout. onViewCreated finds the header and list views,
 * attaches a LinearLayoutManager and the adapter from getAdapter, and then calls setup, so
 * subclasses load data in setup or later. Data lives in a single internal list that addAll
 * replaces and addSingle appends to, and each call is followed by an adapter notification.
 */
package norravio.android.scanner.lawyer.ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import norravio.android.scanner.R

abstract class BaseListFragment<T> : BaseFragment() {

    protected var add: TextView? = null
    protected var mHeadImage: ImageView? = null
    protected var mBack: ImageView? = null

    private var topTab: RelativeLayout? = null
    private var headerText: TextView? = null
    private var textView: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    private val dataSet = ArrayList<T>()
    /**
     * Exposes the same list instance rather than a copy.
     */
    protected val mDataSet: ArrayList<T>
        get() = dataSet

    override fun getLayoutId() = R.layout.fragment_base_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBack = view.findViewById(R.id.common_back)
        // When enableBack returns false, the back view is still looked up but gets no click
        // handler.
        if (enableBack()) {
            mBack?.setOnClickListener {
                Tracker.onClick(it)
                requireActivity().onBackPressed()
            }
        }
        mHeadImage = view.findViewById(R.id.common_top_image)
        add = view.findViewById(R.id.add)
        headerText = view.findViewById(R.id.common_left_title)
        recyclerView = view.findViewById(R.id.common_rcv)
        topTab = view.findViewById(R.id.top_tab)
        recyclerView!!.layoutManager = LinearLayoutManager(requireActivity())
        adapter = getAdapter()
        recyclerView!!.adapter = adapter
        setup()
    }

    protected abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    protected open fun setup() {

    }

    protected fun setLeftTitle(@StringRes id: Int) {
        headerText?.setText(id)
    }

    /**
     * Replaces the whole content; before onViewCreated the adapter is null, so only the list is
     * updated.
     */
    protected fun addAll(data: List<T>) {
        dataSet.clear()
        dataSet.addAll(data)
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    /**
     * A null argument is ignored. The adapter must already exist, so this works only after
     * onViewCreated; after a third item is added, position 2 is reported as inserted.
     */
    protected fun addSingle(t: T?) {
        if (t == null) {
            return
        }
        dataSet.add(t)
        adapter!!.apply {
            notifyItemInserted(dataSet.size - 1)
        }
    }

    protected open fun enableBack() = true
}
