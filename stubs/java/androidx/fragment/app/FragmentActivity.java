package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity: an Activity that owns a FragmentManager, runs
 * its committed transactions when it starts, and passes its resume, pause and destroy on to the
 * fragments it holds.
 */
public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;
    boolean resumed;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only runs pending transactions; androidx also dispatches start to fragments here, and
        // stop from onStop, which isn't overridden.
        getSupportFragmentManager().execPendingActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        getSupportFragmentManager().dispatchResume();
    }

    @Override
    protected void onPause() {
        getSupportFragmentManager().dispatchPause();
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().dispatchDestroy();
        super.onDestroy();
    }
}
