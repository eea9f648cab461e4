package sheet;

/** Stand-in for the bottom sheet's state in the UI library the screens use: where the sheet is. */
public final class SheetState {
    /**
     * Fixed for the state's whole life in this stub, whereas a real sheet state follows the sheet
     * as it moves.
     */
    private final SheetValue currentValue;

    public SheetState(SheetValue currentValue) {
        this.currentValue = currentValue;
    }

    public SheetValue getCurrentValue() {
        return currentValue;
    }
}
