/*
 * Shows and hides a non-cancelable progress dialog, looked up by one fixed tag in the
 * FragmentManager passed in. showProgressDialog and dismissProgressDialog work only through that
 * tag, so a show in one manager must be matched by a dismiss in the same manager. Showing twice
 * adds nothing, and dismissing when nothing is shown does nothing.
 */
package norravio.android.sdk.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import norravio.android.sdk.databinding.NsFragmentProgressDialogBinding;

/**
 * A modal "in progress" dialog; at most one is shown per fragment manager.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = "ProgressDialogFragment";

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    /**
     * Shows the dialog unless one is already shown in this fragment manager.
     */
    public static void showProgressDialog(@NonNull FragmentManager fragmentManager) {
        // Also returns once the manager has saved its state, because show commits a fragment
        // transaction, and a commit after state is saved throws.
        if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved()) {
            return;
        }
        newInstance().show(fragmentManager, TAG);
    }

    /**
     * Dismisses the dialog shown in this fragment manager, if any.
     */
    public static void dismissProgressDialog(@NonNull FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // The instanceof check also covers a null result when no dialog is shown.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do not close the dialog, so only dismissProgressDialog
        // removes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return NsFragmentProgressDialogBinding.inflate(inflater, container, false).getRoot();
    }
}
