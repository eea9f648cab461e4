package kotlin.collections;

import java.util.List;

/** Stand-in for kotlin-stdlib's listOf(vararg) under the class name the files call: the elements as a list. */
public final class s_2 {
    private s_2() {
    }

    public static <T> List<T> o(T[] elements) {
        return ArraysKt.asList(elements);
    }
}
