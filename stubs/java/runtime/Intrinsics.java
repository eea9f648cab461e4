package runtime;

/** Stand-in for Kotlin's parameter checks (kotlin.jvm.internal.Intrinsics) under the package name the files use. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
