/*
 * Checks that ViewModelFactory passes the values of its five providers to a new ConnectViewModel
 * on every get call. A provider of the wrong type is only noticed when get uses its value. The
 * clock provider reads wall-clock time, and CompletionType prints its label.
 */
package jallelor.factory;

import static org.junit.Assert.*;

import handlers.ConnectHandler;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

import repository.ConnectRepository;

public class ViewModelFactoryTest {
    private final ConnectRepository repository = new ConnectRepository() { };
    private final ConnectHandler handler = new ConnectHandler() { };
    private final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Test
    public void getBuildsAFreshViewModelFromItsFiveProviders() {
        // create and the constructor take the same five providers in this order: completion type,
        // repository, handler, clock and coroutine context.
        ViewModelFactory factory = ViewModelFactory.create(() -> ConnectCallbacks.CompletionType.Custom,
                () -> repository, () -> handler, ClockProvider.getInstance(), () -> context);
        ConnectViewModel model = factory.get();
        assertSame(ConnectCallbacks.CompletionType.Custom, model.args);
        assertSame(repository, model.repository);
        assertSame(handler, model.handler);
        assertNotNull(model.clock);
        assertSame(context, model.queue);
        // Each get builds a new model rather than returning a cached one.
        assertNotSame(model, factory.get());
    }

    @Test
    public void aWrongTypedProviderFailsAtGetNotBefore() {
        // The first provider returns a String where a CompletionType is expected; construction
        // succeeds, and the ClassCastException comes only from get.
        ViewModelFactory factory = new ViewModelFactory(() -> "complete", () -> repository, () -> handler,
                ClockProvider.getInstance(), () -> context);
        assertThrows(ClassCastException.class, factory::get);
    }

    @Test
    public void clockIsWallClockAndCompletionTypePrintsItsLabel() {
        long before = System.currentTimeMillis();
        long now = ClockProvider.getInstance().get().nowMillis();
        // now must lie between two readings of System.currentTimeMillis taken before and after it.
        assertTrue(before <= now && now <= System.currentTimeMillis());
        assertEquals("complete", ConnectCallbacks.CompletionType.Complete.toString());
    }
}
