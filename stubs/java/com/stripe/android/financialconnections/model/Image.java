package com.stripe.android.financialconnections.model;

/** Stand-in for Stripe Financial Connections' image model: an image's address. */
public final class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
