package jallelor.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import pane.AuthItem;
import pane.AuthPaneContent;

import sheet.SheetState;

/**
 * Stand-in for the Stripe partner-auth screen. Once the state's payload has loaded it emits what
 * the pane shows, in order: title, each body item (text, or an image's address), button label and
 * footer text. It draws no sheet and no clicks reach the callbacks here.
 */
public final class JalleLorScreenKt {
    private JalleLorScreenKt() {
    }

    public static void JalleLorScreen(LinkConfiguration state, SheetState sheetState, Function0 action1,
            Function0 action2, Function1 onText, Function0 action3, Function0 action4, Function1 onError,
            Function0 action5, Composer composer, int changed) {
        if (!(state.getPayload().getValue() instanceof LinkConfiguration.Initial)) {
            return;
        }
        LinkConfiguration.Initial loaded = (LinkConfiguration.Initial) state.getPayload().getValue();
        AuthPaneContent pane = loaded.getSession().getDisplay().getSection().getContent();
        composer.emit(pane.getTitle());
        for (AuthItem item : pane.getBody().getEntries()) {
            composer.emit(item instanceof AuthItem.TextItem
                    ? ((AuthItem.TextItem) item).getText()
                    : ((AuthItem.ImageItem) item).getImage().getUrl());
        }
        composer.emit(pane.getCta().getLabel());
        composer.emit(pane.getFooter().getText());
    }
}
