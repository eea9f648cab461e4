/*
 * Fragments here get onAttach, onCreate, onCreateView, onViewCreated and onResume, and the reverse
 * calls on removal; the library also has a back stack and saves and restores fragment state, which
 * this stub does not.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment's FragmentManager: keeps the fragments an activity holds, each
 * in the container view it was placed in. Committed transactions run on the main thread's next turn,
 * or when the activity starts, whichever comes first, as the library's do; so a container is looked
 * up when the transaction runs, in the content view the activity has then.
 */
public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment most recently placed in the container with this id, or null. */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    void enqueue(List<Runnable> steps) {
        if (pending.isEmpty()) {
            handler.post(this::execPendingActions);
        }
        pending.addAll(steps);
    }

    /** Runs the committed steps that have not run yet. */
    void execPendingActions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.containerId == containerId && f != fragment) {
                remove(f);
            }
        }
        if (added.contains(fragment)) {
            return;
        }
        View found = activity.findViewById(containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + fragment);
        }
        ViewGroup container = (ViewGroup) found;
        added.add(fragment);
        fragment.host = activity;
        fragment.containerId = containerId;
        fragment.onAttach(activity);
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        if (activity.resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }

    void remove(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        if (fragment.resumed) {
            fragment.resumed = false;
            fragment.onPause();
        }
        if (fragment.view != null) {
            fragment.onDestroyView();
            if (fragment.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            fragment.view = null;
        }
        fragment.onDestroy();
        fragment.onDetach();
        fragment.host = null;
    }

    static Fragment instantiate(Class<? extends Fragment> fragmentClass, Bundle args) {
        try {
            // The library's default factory also needs a no-argument constructor, but it reports a
            // failure as Fragment.InstantiationException, not IllegalStateException.
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + fragmentClass.getName(), e);
        }
    }

    void dispatchResume() {
        for (Fragment f : new ArrayList<>(added)) {
            if (!f.resumed) {
                f.resumed = true;
                f.onResume();
            }
        }
    }

    void dispatchPause() {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.resumed) {
                f.resumed = false;
                f.onPause();
            }
        }
    }

    void dispatchDestroy() {
        pending.clear();
        for (Fragment f : new ArrayList<>(added)) {
            remove(f);
        }
    }
}
