package com.google.android.gms.wallet;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Google Pay client. It keeps the payment requests it is given and answers
 * unpaid (a failed Task); only a test's own setPaid(true) makes it answer paid, with payment data
 * JSON that carries a fresh token.
 */
public final class PaymentsClient {
    private static volatile boolean paid;
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private final String environment;

    /**
     * The context is not used.
     */
    public PaymentsClient(Context context, String environment) {
        this.environment = environment;
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public Task<String> loadPaymentData(String paymentDataRequestJson) {
        Log.i("PaymentsClient", environment + " payment request " + paymentDataRequestJson);
        requests.add(paymentDataRequestJson);
        if (!paid) {
            // Play services fails this task with a ResolvableApiException that opens the payment
            // sheet; here the failure is final.
            return Task.forException(new IllegalStateException("closed without paying"));
        }
        return Task.forResult("{\"paymentMethodData\": {\"tokenizationData\": {\"token\": \"tok_"
            + UUID.randomUUID() + "\"}}}");
    }
}
