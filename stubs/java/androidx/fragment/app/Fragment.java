package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.fragment's Fragment: a piece of an activity's screen with its own view
 * and lifecycle, driven by the stand-in FragmentManager.
 */
public class Fragment {
    FragmentActivity host;
    int containerId;
    View view;
    boolean resumed;
    private Bundle arguments;

    public Fragment() {
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        // Never refuses; androidx throws IllegalStateException once the fragment is added and its
        // state is saved.
        arguments = args;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        // Checks only for a host, while androidx also requires the fragment to be marked added.
        return host != null;
    }
}
