/*
 * Looks up one cookie's value among the cookies the WebView would send to a URL. It splits
 * CookieManager's "name=value; name=value" string and returns the first entry whose trimmed name
 * matches.
 */
package network;

import android.webkit.CookieManager;

/** Reads the cookies that the portal set in the WebView. */
public final class CookieStore {
    private CookieStore() {}

    /** The value of the named cookie sent with requests to url, or null when there is none. */
    public static String getCookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return null;
        }
        // For example, "a=1; b=x=y" with name b gives "x=y", because only the first '=' separates
        // the name from the value.
        for (String cookie : cookies.split(";")) {
            int equals = cookie.indexOf('=');
            // Entries with no '=' or with an empty name are skipped. Matching is exact and
            // case-sensitive.
            if (equals > 0 && cookie.substring(0, equals).trim().equals(name)) {
                return cookie.substring(equals + 1).trim();
            }
        }
        return null;
    }
}
