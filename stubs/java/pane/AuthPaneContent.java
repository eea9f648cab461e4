package pane;

import com.stripe.android.financialconnections.model.Image;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stand-in for the Stripe pane model: a pane's title, body, button and footer. The constructor has
 * the caller's form (Kotlin's default-argument constructor: a mask of defaulted arguments and a
 * marker last); the image and the fifth argument are accepted and nothing here reads them.
 */
public final class AuthPaneContent {
    private final AuthBody body;
    private final AuthButton cta;
    private final AuthFooter footer;
    private final String title;

    public AuthPaneContent(AuthBody body, AuthButton cta, Image image, AuthFooter footer, Object arg5,
            String title, int defaults, DefaultConstructorMarker marker) {
        this.body = body;
        this.cta = cta;
        this.footer = footer;
        this.title = title;
    }

    public AuthBody getBody() {
        return body;
    }

    public AuthButton getCta() {
        return cta;
    }

    public AuthFooter getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }
}
