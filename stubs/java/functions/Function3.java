package functions;

/** Stand-in for kotlin.jvm.functions.Function3 under the package name the files use: it is that type. */
public interface Function3 extends kotlin.jvm.functions.Function3 {
}
