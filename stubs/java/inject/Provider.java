package inject;

/** Stand-in for the dependency-injection Provider under the package name the files use: gives an instance. */
public interface Provider<T> {
    T get();
}
