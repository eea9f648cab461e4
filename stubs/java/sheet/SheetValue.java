package sheet;

/** Stand-in for the bottom sheet's positions in the UI library the screens use. */
public enum SheetValue {
    /**
     * Only Hidden exists in this stub; a real sheet also has positions in which it shows.
     */
    Hidden
}
