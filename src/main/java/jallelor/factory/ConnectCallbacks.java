/*
 * Declares callbacks for connection status, messages, results, cancellation and per-account
 * outcomes, along with the completion types that can be passed to a view model.
 */
package jallelor.factory;

import result.ConnectResult;

import account.Account;

public interface ConnectCallbacks {
    void onStatusChanged(boolean connected, boolean internetAvailable, String status);

    void onMessage(String eventName);

    void onResult(ConnectResult result);

    void onCancel();

    void onAccepted(Account account, String status);

    void onDeclined(Account account, String status);

    void onFailed(Account account, String status);

    void onFinished(boolean connected, boolean internetAvailable, String status);

    enum CompletionType {
        Complete("complete"),
        Custom("custom");

        private final String label;

        CompletionType(String label) {
            this.label = label;
        }

        /**
         * Returns the label given to the constructor, so Complete prints "complete" rather than
         * the constant name.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
