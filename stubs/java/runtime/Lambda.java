package runtime;

/** Stand-in for Kotlin's lambda base class under the package name the files use: it is that class. */
public abstract class Lambda extends kotlin.jvm.internal.Lambda {
    protected Lambda(int arity) {
        super(arity);
    }
}
