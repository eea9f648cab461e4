/*
 * Holds a status code and a body whose text is decoded strictly as UTF-8 when it is asked for.
 */
package http;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** A finished HTTP response: status code and body. */
public class HttpResponse {
    private final int code;
    private final Body body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = new Body(body);
    }

    public int code() {
        return code;
    }

    public boolean isRedirect() {
        // 304 and 305 do not count as redirects, and neither does any code outside this list.
        return code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            // Keeps the array as passed, with no copy, so later changes to it show up in later
            // string calls.
            this.bytes = bytes;
        }

        /** The body as UTF-8 text; a body that is not valid UTF-8 throws. */
        public String string() throws IOException {
            // A strict decoder throws CharacterCodingException on bad bytes, where new String
            // would silently replace them.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        }
    }
}
