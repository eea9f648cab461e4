/*
 * Tells the page, through bh_client_log, that the in-app rating flow closed; it is posted once
 * launchReview completes.
 */
package com.galmetor;

class RatingClosedTask implements Runnable {

    final WebAppInterface webAppInterface;

    RatingClosedTask(WebAppInterface webAppInterface) {
        this.webAppInterface = webAppInterface;
    }

    @Override
    public void run() {
        WebAppInterface.getWebView(webAppInterface).loadUrl(
                "javascript:bh_client_log('Closed native android app rating.')");
    }
}
