package jallelor.compose;

/** Stand-in for the Stripe screen's dependency-injection subcomponent. */
public interface JalleLorSubcomponent {
}
