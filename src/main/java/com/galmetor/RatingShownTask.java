/*
 * Tells the page, through bh_client_log, that the rating flow was launched; it is posted right
 * after launchReview is called.
 */
package com.galmetor;

class RatingShownTask implements Runnable {

    final WebAppInterface webAppInterface;

    RatingShownTask(WebAppInterface webAppInterface) {
        this.webAppInterface = webAppInterface;
    }

    @Override
    public void run() {
        WebAppInterface.getWebView(webAppInterface).loadUrl(
                "javascript:bh_client_log('Shown native android app rating.')");
    }
}
