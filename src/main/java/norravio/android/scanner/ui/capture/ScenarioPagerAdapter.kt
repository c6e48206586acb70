/*
 * Supplies one ViewPager page per ScenarioType, each inflated from the same scenario_pager layout
 * and titled from that scenario's string resource.
 */
package norravio.android.scanner.ui.capture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import norravio.android.scanner.R

class ScenarioPagerAdapter(private val context: Context, private val scenarios: List<ScenarioType>) : PagerAdapter() {

    override fun getCount(): Int {
        return scenarios.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The inflated layout itself is the key returned by instantiateItem, so identity is the
        // right test.
        return view == `object`
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Inflating without attaching and then calling addView is needed because the adapter must
        // add the page to the container itself.
        val layout = inflater.inflate(R.layout.scenario_pager, collection, false)
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(scenarios[position].sceneRes)
    }

}
