/*
 * Same panel and behaviour as SessionSnapFragment, inflated from a different layout that must hold
 * the same view ids.
 */
package common;

import com.galmetor.R;

/**
 * The first version of the SessionSnap panel: the same parts in one compact row.
 */
public class SessionSnapV1Fragment extends SessionSnapFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session_snap_v1;
    }
}
