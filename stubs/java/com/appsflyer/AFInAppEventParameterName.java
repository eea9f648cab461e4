package com.appsflyer;

/** Stand-in for AppsFlyer's in-app event parameter names. */
public final class AFInAppEventParameterName {
    public static final String DESCRIPTION = "af_description";
    public static final String REVENUE = "af_revenue";

    private AFInAppEventParameterName() {}
}
