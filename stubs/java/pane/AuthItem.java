package pane;

import com.stripe.android.financialconnections.model.Image;

/** Stand-in for the Stripe pane model: one body item, a text or an image. */
public abstract class AuthItem {
    private AuthItem() {
    }

    public static final class TextItem extends AuthItem {
        private final String text;

        public TextItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static final class ImageItem extends AuthItem {
        private final Image image;

        public ImageItem(Image image) {
            this.image = image;
        }

        public Image getImage() {
            return image;
        }
    }
}
