/*
 * Gives typed access to a scenario chooser that is inflated straight into a caller's container.
 * The container itself becomes the binding's root rather than a separate inflated view. The
 * binding exposes a certificate group, five text labels, a pager and a tab layout. bind finds all
 * eight beneath the root in a fixed order and throws at the first one missing, naming its
 * resource.
 */
package norravio.android.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import norravio.android.scanner.R;
import norravio.android.scanner.task.ImageCache;
import norravio.android.scanner.util.IntentUtils;
import norravio.android.scanner.widget.CenterTabLayout;

public final class ScenarioChooseLayoutBinding implements ViewBinding {
    /**
     * Typed as View because it is whatever container the caller supplied, not a root defined by
     * the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout certificateGroup;

    @NonNull
    public final TextView degree;

    @NonNull
    public final TextView enterprise;

    @NonNull
    public final TextView household;

    @NonNull
    public final TextView identity;

    @NonNull
    public final TextView passport;

    @NonNull
    public final ViewPager scenarioPager;

    @NonNull
    public final CenterTabLayout scenarioTab;

    private ScenarioChooseLayoutBinding(@NonNull View rootView,
            @NonNull LinearLayout certificateGroup, @NonNull TextView degree,
            @NonNull TextView enterprise, @NonNull TextView household, @NonNull TextView identity,
            @NonNull TextView passport, @NonNull ViewPager scenarioPager,
            @NonNull CenterTabLayout scenarioTab) {
        this.rootView = rootView;
        this.certificateGroup = certificateGroup;
        this.degree = degree;
        this.enterprise = enterprise;
        this.household = household;
        this.identity = identity;
        this.passport = passport;
        this.scenarioPager = scenarioPager;
        this.scenarioTab = scenarioTab;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no parent-less overload, because the content has nowhere to live without a
     * container.
     */
    @NonNull
    public static ScenarioChooseLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Annotations are not checked at run time, so a null parent is rejected here before
        // inflation is attempted.
        if (parent == null) {
            throw new NullPointerException(ImageCache.decode(""));
        }
        // The two-argument inflate attaches the inflated content to parent. It returns parent
        // itself, so the result is not kept.
        inflater.inflate(R.layout.scenario_choose_layout, parent);
        // The lookups run against the container, so every child id must be found among the views
        // now under parent.
        return bind(parent);
    }

    @NonNull
    public static ScenarioChooseLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.certificate_group;
            // Found before any of the text views; if it is absent, certificate_group is reported
            // whatever else is missing.
            LinearLayout certificateGroup = ViewBindings.findChildViewById(rootView, id);
            if (certificateGroup == null) {
                break missingId;
            }

            id = R.id.degree;
            TextView degree = ViewBindings.findChildViewById(rootView, id);
            if (degree == null) {
                break missingId;
            }

            id = R.id.enterprise;
            TextView enterprise = ViewBindings.findChildViewById(rootView, id);
            if (enterprise == null) {
                break missingId;
            }

            id = R.id.household;
            TextView household = ViewBindings.findChildViewById(rootView, id);
            if (household == null) {
                break missingId;
            }

            id = R.id.identity;
            TextView identity = ViewBindings.findChildViewById(rootView, id);
            if (identity == null) {
                break missingId;
            }

            id = R.id.passport;
            TextView passport = ViewBindings.findChildViewById(rootView, id);
            if (passport == null) {
                break missingId;
            }

            id = R.id.scenario_pager;
            // Example: if every text view is found but the pager and tab are both absent, the walk
            // stops here, and scenario_pager is reported.
            ViewPager scenarioPager = ViewBindings.findChildViewById(rootView, id);
            if (scenarioPager == null) {
                break missingId;
            }

            id = R.id.scenario_tab;
            CenterTabLayout scenarioTab = ViewBindings.findChildViewById(rootView, id);
            if (scenarioTab == null) {
                break missingId;
            }

            // rootView is stored without a cast, since any container type can host this content.
            return new ScenarioChooseLayoutBinding(rootView, certificateGroup, degree, enterprise,
                    household, identity, passport, scenarioPager, scenarioTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The decoded prefix is joined with the resource name of the id that was last assigned
        // before the break.
        throw new NullPointerException(IntentUtils.decodeString("").concat(missingId));
    }
}
