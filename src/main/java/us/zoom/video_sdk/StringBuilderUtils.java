package us.zoom.video_sdk;

/**
 * File Name: StringBuilderUtils.java
 *
 * Small builder convenience utilities to reduce boilerplate when creating
 * initialized {@link StringBuilder} instances.
 */
public final class StringBuilderUtils {
    /**
     * Creates a {@link StringBuilder} initialized with the provided value.
     */
    public static StringBuilder of(String value) {
        // A null value appends the text "null" instead of leaving the builder empty.
        return new StringBuilder().append(value);
    }
}
