/*
 * Builds a Google Pay payment request from the launching intent's extras and hands the outcome to
 * the caller through setResult. onCreate shows the merchant name and price and wires the button to
 * pay. pay serializes the request from paymentDataRequest, sends it, and finishes once the task
 * completes, whether it succeeded or not. The extras are read for merchantName, price,
 * environment, merchantId and stripePublishableKey each time pay runs.
 */
package com.galmetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wallet.PaymentsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay sheet for the subscription that the portal's Google Pay button hands over: shows the
 * product and price, asks Google Pay for the payment (tokenized for Stripe) and gives the payment
 * data back as RESULT_OK, or RESULT_CANCELED when nothing was paid.
 */
public class GooglePayActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay);

        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.merchantNameTextView)).setText(extras.getString("merchantName"));
        ((TextView) findViewById(R.id.priceTextView)).setText(extras.getString("price"));

        findViewById(R.id.googlePayButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pay(extras);
            }
        });
    }

    private void pay(Bundle extras) {
        String request;
        try {
            request = paymentDataRequest(extras).toString();
        } catch (JSONException e) {
            // Rethrown as an unchecked error, which ends the activity with a crash instead of a
            // result.
            throw new IllegalStateException(e);
        }
        // The environment extra is passed straight to PaymentsClient. The listener runs once
        // whether the task succeeds or fails.
        new PaymentsClient(this, extras.getString("environment")).loadPaymentData(request).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                setResult(RESULT_OK, new Intent().putExtra("paymentData", task.getResult()));
            } else {
                // Any unsuccessful task ends as RESULT_CANCELED with no intent data.
                setResult(RESULT_CANCELED);
            }
            // Both branches reach this, so every completed request closes the sheet with a result
            // set.
            finish();
        });
    }

    private static JSONObject paymentDataRequest(Bundle extras) throws JSONException {
        // Asks Google Pay for a Stripe gateway token, keyed by the publishable key from the
        // extras, in place of raw card details.
        JSONObject tokenization = new JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", new JSONObject()
                .put("gateway", "stripe")
                .put("stripe:version", "2018-10-31")
                .put("stripe:publishableKey", extras.getString("stripePublishableKey")));
        // Card is the only allowed method, on four networks, and both plain card numbers and
        // device cryptograms are accepted.
        JSONObject card = new JSONObject()
            .put("type", "CARD")
            .put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("AMEX").put("DISCOVER").put("MASTERCARD").put("VISA")))
            .put("tokenizationSpecification", tokenization);
        // Uses request version 2.0. The price string goes in unchanged as a final US dollar total,
        // so the caller must pass it already formatted as an amount.
        return new JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", new JSONArray().put(card))
            .put("merchantInfo", new JSONObject()
                .put("merchantId", extras.getString("merchantId"))
                .put("merchantName", extras.getString("merchantName")))
            .put("transactionInfo", new JSONObject()
                .put("totalPriceStatus", "FINAL")
                .put("totalPrice", extras.getString("price"))
                .put("currencyCode", "USD"));
    }
}
