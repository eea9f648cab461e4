package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task, finished when made: a completion listener runs at once.
 */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws when the task failed. */
    public T getResult() {
        if (exception != null) {
            // Play services throws RuntimeExecutionException here, with the task's exception as
            // its cause.
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
