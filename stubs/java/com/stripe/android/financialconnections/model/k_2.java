package com.stripe.android.financialconnections.model;

/** Stand-in for Stripe Financial Connections' image model under the class name the files call: an image's address. */
public final class k_2 {
    private final String url;

    public k_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
