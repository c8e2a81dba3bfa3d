package app.measurement;

/**
 * Consent types; each carries the key under which its state is stored in a consent bundle.
 */

public enum ConsentType {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage");
    /**
     * Positions in this array set the character order of the policy string, so append new types at
     * the end only.
     */
    public final static ConsentType[] ALL = new ConsentType[]{AD_STORAGE, ANALYTICS_STORAGE};

    public final String value;

    ConsentType(String value) {
        this.value = value;
    }
}
