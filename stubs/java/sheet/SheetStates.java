package sheet;

import androidx.compose.runtime.Composer;

/**
 * Stand-in for the UI library's rememberSheetState: a sheet state at the given position. The two
 * optional arguments (defaulted per the mask) and the changed bits are accepted and not read.
 */
public final class SheetStates {
    private SheetStates() {
    }

    public static SheetState rememberSheetState(SheetValue initialValue, Object arg2, Object arg3,
            Composer composer, int changed, int defaults) {
        // A new state is made on every call, so unlike a remembered Compose state nothing here
        // survives recomposition.
        return new SheetState(initialValue);
    }
}
