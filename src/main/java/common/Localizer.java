/*
 * Static pass-through to ResourceStrings.get, so it throws the same IllegalStateException when
 * init has not run.
 */
package common;

/**
 * Localized texts for the device test screens; reads them through {@link ResourceStrings}, so it
 * works once the application has called ResourceStrings.init.
 */
public final class Localizer {

    private Localizer() {
    }

    public static String getString(int resId) {
        return ResourceStrings.get(resId);
    }
}
