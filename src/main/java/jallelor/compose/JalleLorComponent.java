/*
 * Declares a component built after a LinkConfiguration module is set, exposing one subcomponent.
 */
package jallelor.compose;

public interface JalleLorComponent {
    interface Builder {
        Builder setModule(LinkConfiguration module);
        JalleLorComponent build();
    }

    JalleLorSubcomponent getSubcomponent();
}
