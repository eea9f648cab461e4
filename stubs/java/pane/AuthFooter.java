package pane;

import com.stripe.android.financialconnections.model.Image;

/** Stand-in for the Stripe pane model: a footer's text; its icon is accepted and not kept. */
public final class AuthFooter {
    private final String text;

    public AuthFooter(Image icon, String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
