/*
 * Tells the page, through bh_client_log, that the in-app rating request failed; it is posted when
 * requestReview does not succeed.
 */
package com.galmetor;

class RatingErrorTask implements Runnable {

    final WebAppInterface webAppInterface;

    RatingErrorTask(WebAppInterface webAppInterface) {
        this.webAppInterface = webAppInterface;
    }
    @Override
    public void run() {
        WebAppInterface.getWebView(webAppInterface).loadUrl(
            "javascript:bh_client_log('Error in showing native android app rating.')");
    }
}
