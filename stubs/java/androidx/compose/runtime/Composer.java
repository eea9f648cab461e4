package androidx.compose.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Jetpack Compose's Composer: one composition pass. It collects what the composables
 * emit, in order, and tells them whether they may skip because their inputs are unchanged; a group
 * that skips keeps what it emitted before and adds nothing now.
 */
public class Composer {
    private final boolean skipping;
    private final List<Object> nodes = new ArrayList<>();
    private int skippedGroups;

    public Composer(boolean skipping) {
        this.skipping = skipping;
    }

    /**
     * Fixed when the composer is built; in Compose the runtime works out skipping from the current
     * group's state.
     */
    public boolean getSkipping() {
        return skipping;
    }

    public void skipToGroupEnd() {
        skippedGroups++;
    }

    public void emit(Object node) {
        nodes.add(node);
    }

    public List<Object> getNodes() {
        return nodes;
    }

    public int getSkippedGroups() {
        return skippedGroups;
    }
}
