package androidx.fragment.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment's FragmentTransaction: collects replace and remove steps; a commit
 * schedules them, as the library's commit does, to run in order on the main thread's next turn (or
 * when the activity starts, if that comes first).
 */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> steps = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replace: the fragment takes the place of whatever fragments the container holds. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        steps.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /** Replace with a new instance of the class that gets these arguments. */
    public FragmentTransaction replace(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args) {
        steps.add(() -> manager.replace(containerViewId, FragmentManager.instantiate(fragmentClass, args)));
        return this;
    }

    /** Remove the fragment and its view. */
    public FragmentTransaction remove(Fragment fragment) {
        steps.add(() -> manager.remove(fragment));
        return this;
    }

    /** Commit: schedules the steps. */
    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(steps);
        // Always 0 here; the library returns a negative number when the transaction is not on the
        // back stack.
        return 0;
    }

    /** Commit allowing state loss; the same as commit here. */
    public int commitAllowingStateLoss() {
        // commit here never checks for saved state, so it never throws for state loss.
        return commit();
    }
}
