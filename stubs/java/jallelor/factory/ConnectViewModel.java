package jallelor.factory;

import handlers.ConnectHandler;

import kotlin.coroutines.CoroutineContext;

import repository.ConnectRepository;

/** Stand-in for the Stripe connect screen's view model: what it is built from. */
public final class ConnectViewModel {
    final ConnectCallbacks.CompletionType args;
    final ConnectRepository repository;
    final ConnectHandler handler;
    final SystemClock clock;
    final CoroutineContext queue;

    public ConnectViewModel(ConnectCallbacks.CompletionType args, ConnectRepository repository,
            ConnectHandler handler, SystemClock clock, CoroutineContext queue) {
        this.args = args;
        this.repository = repository;
        this.handler = handler;
        this.clock = clock;
        this.queue = queue;
    }
}
