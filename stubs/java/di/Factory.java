package di;

import inject.Provider;

/** Stand-in for the dependency-injection Factory under the package name the files use: a generated provider. */
public interface Factory<T> extends Provider<T> {
}
