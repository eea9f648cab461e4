/*
 * Dagger factory that builds a ConnectViewModel by pulling five dependencies from providers on
 * each get call and passing them to the view model constructor in a fixed order. create wraps
 * providers into a factory, and newInstance takes values that are already resolved.
 */
package jallelor.factory;

import repository.ConnectRepository;

import handlers.ConnectHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlin.coroutines.CoroutineContext;

public final class ViewModelFactory implements Factory {
    /**
     * The providers are untyped and their results are cast in get, so a provider that returns the
     * wrong type fails there with ClassCastException.
     */
    private final Provider argsProvider;
    private final Provider repositoryProvider;
    private final Provider handlerProvider;
    private final Provider clockProvider;
    private final Provider contextProvider;

    public ViewModelFactory(
            Provider argsProvider,
            Provider repositoryProvider,
            Provider handlerProvider,
            Provider clockProvider,
            Provider contextProvider
    ) {
        this.argsProvider = argsProvider;
        this.repositoryProvider = repositoryProvider;
        this.handlerProvider = handlerProvider;
        this.clockProvider = clockProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ConnectViewModel get() {
        // Every provider is queried again on each call, so each call builds a new view model;
        // whether the dependencies are shared depends on the providers.
        return newInstance(
                (ConnectCallbacks.CompletionType) argsProvider.get(),
                (ConnectRepository) repositoryProvider.get(),
                (ConnectHandler) handlerProvider.get(),
                (SystemClock) clockProvider.get(),
                (CoroutineContext) contextProvider.get()
        );
    }

    public static ViewModelFactory create(
            Provider args,
            Provider repository,
            Provider handler,
            Provider clock,
            Provider queue
    ) {
        return new ViewModelFactory(args, repository, handler, clock, queue);
    }

    public static ConnectViewModel newInstance(
            ConnectCallbacks.CompletionType args,
            ConnectRepository repository,
            ConnectHandler handler,
            SystemClock clock,
            CoroutineContext queue
    ) {
        return new ConnectViewModel(args, repository, handler, clock, queue);
    }
}
