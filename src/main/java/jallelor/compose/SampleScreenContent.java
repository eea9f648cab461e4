/*
 * A two-argument function, held as one shared instance, that renders JalleLorScreen with fixed
 * sample data. When the composer cannot skip, it builds a sample institution and a sample
 * authorization session and wraps them in an Initial LinkConfiguration state. It passes that to
 * the screen together with a remembered Hidden sheet state and callbacks that do nothing. Trace
 * start and end calls surround the render. invoke unboxes the composer and the flags and returns
 * Unit.
 */
package jallelor.compose;

import sheet.SheetStates;
import sheet.SheetValue;

import state.PaneDefaults;
import state.PaneState;

import pane.AuthBody;
import pane.AuthButton;
import pane.AuthDetails;
import pane.AuthFooter;
import pane.AuthItem;
import pane.AuthPaneContent;
import pane.AuthSection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.stripe.android.financialconnections.model.FinancialConnectionsAuthorizationSession;
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest;
import com.stripe.android.financialconnections.model.FinancialConnectionsInstitution;
import com.stripe.android.financialconnections.model.Image;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class SampleScreenContent extends Lambda implements Function2 {
    /**
     * A single shared instance, since the function keeps no state between calls.
     */
    public static final SampleScreenContent instance = new SampleScreenContent();

    SampleScreenContent() {
        super(2);
    }

    /**
     * The composer passed in here is the same one handed to rememberSheetState and JalleLorScreen,
     * so both run inside this composition.
     */
    public final void Content(Composer composer, int i) {
        // Skips only when bits 0xb of i equal 2 and the composer allows skipping. For example, i =
        // 2 skips and i = 3 renders.
        if ((i & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The start is recorded only when tracing is on, to match the end check after the screen
        // call.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1683411553, i, -1,
                    "com.stripe.android.financialconnections.features.jallelor.ComposableSingletons$JalleLorScreenKt.lambda-2.<anonymous> (JalleLorScreen.kt:453)");
        }

        // Builds a fixed sample institution. It is rebuilt on every recomposition because nothing
        // here is remembered.
        FinancialConnectionsInstitution institution = new FinancialConnectionsInstitution(
                true,
                "id",
                false,
                "name",
                null,
                null,
                null,
                "url"
        );

        // The sample session is on the PARTNER_AUTH pane with the FINICITY_CONNECT_V2_OAUTH flow.
        // Its body list keeps its order: one text, one image, then three more texts. The same
        // image address is used for the body, the header and the footer.
        FinancialConnectionsAuthorizationSession session = new FinancialConnectionsAuthorizationSession(
                "1234",
                FinancialConnectionsSessionManifest.Pane.PARTNER_AUTH,
                FinancialConnectionsAuthorizationSession.Flow.FINICITY_CONNECT_V2_OAUTH,
                null,
                Boolean.TRUE,
                null,
                null,
                null,
                Boolean.TRUE,
                new AuthDetails(new AuthSection(new AuthPaneContent(
                        new AuthBody(CollectionsKt.listOf(new AuthItem[]{
                                new AuthItem.TextItem("Some very large text will most likely go here!Some very large text will most likely go here!"),
                                new AuthItem.ImageItem(new Image("https://b.stripecdn.com/connections-statics-srv/assets/PrepaneAsset--account_numbers-capitalone-2x.gif")),
                                new AuthItem.TextItem("Some very large text will most likely go here!"),
                                new AuthItem.TextItem("Some very large text will most likely go here!"),
                                new AuthItem.TextItem("Some very large text will most likely go here!")
                        })),
                        new AuthButton(null, "Continue!"),
                        new Image("https://b.stripecdn.com/connections-statics-srv/assets/PrepaneAsset--account_numbers-capitalone-2x.gif"),
                        new AuthFooter(
                                new Image("https://b.stripecdn.com/connections-statics-srv/assets/PrepaneAsset--account_numbers-capitalone-2x.gif"),
                                "Stripe works with partners like MX to reliably offer access to thousands of financial institutions. Learn more"
                        ),
                        null,
                        "Sign in with Sample bank",
                        16,
                        null
                ))),
                232,
                null
        );

        // Wraps the institution and session in an Initial state, so the screen renders as if they
        // had just been loaded.
        PaneState paneState = new PaneState(new LinkConfiguration.Initial(false, institution, session));

        // Every callback is a shared singleton that does nothing, so actions on the screen have no
        // effect. rememberSheetState takes the composer and must run during this composition. The
        // sheet starts Hidden.
        JalleLorScreenKt.JalleLorScreen(
                new LinkConfiguration(paneState, null, PaneDefaults.DEFAULT),
                SheetStates.rememberSheetState(
                        SheetValue.Hidden,
                        null,
                        null,
                        composer,
                        6,
                        6
                ),
                NoOpAction1.instance,
                NoOpAction2.instance,
                TextCallbackHandler.instance,
                NoOpAction3.instance,
                NoOpAction4.instance,
                ThrowableCallbackHandler.instance,
                NoOpAction5.instance,
                composer,
                115043720
        );

        // Ends the trace section under the same condition that opened it, so each start has one
        // end while tracing stays on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p2 must be a Number, and its int value becomes the flags; any other type throws
        // ClassCastException. The Unit return is what Function2 needs.
        Content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
