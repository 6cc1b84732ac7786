package com.torririx.oce;

/**
 * Represents the OCE environments.
 */
public enum OCEEnvironment {
    REMOTE_CARE_DEVELOPMENT,
    REMOTE_CARE_STAGING,
    REMOTE_CARE_PRODUCTION,
    AF_DEVELOPMENT,
    AF_STAGING,
    AF_PRODUCTION,
    AMPLITEST_STAGING,
    AMPLITEST_PRODUCTION;

    /**
     * Gets the endpoint covered by the related OCEEnvironment.
     * @param environment the environment for the endpoint
     * @return the endpoint of the environment, or an empty string for the AF environments
     */
    protected static String getEndpoint(OCEEnvironment environment) {
        // Every call creates a new Secrets and passes the same package name to each lookup.
        Secrets secrets = new Secrets();
        switch(environment) {
            case REMOTE_CARE_DEVELOPMENT: return secrets.getRemoteCareDev("com.torririx.oce");
            case REMOTE_CARE_STAGING: return secrets.getRemoteCareStaging("com.torririx.oce");
            case REMOTE_CARE_PRODUCTION: return secrets.getRemoteCareProd("com.torririx.oce");
            case AMPLITEST_STAGING: return secrets.getAmplitestStaging("com.torririx.oce");
            case AMPLITEST_PRODUCTION: return secrets.getAmplitestProd("com.torririx.oce");

            // The AF environments, and any constant without its own case, fall to the default and
            // get an empty string instead of an exception.
            default: return "";
        }
    }
}
