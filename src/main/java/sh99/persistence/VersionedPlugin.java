package sh99.persistence;

import sh99.persistence.entity.Developer;

/**
 * A plug-in that runs on several server versions: it declares the versions it supports, enables
 * its version-independent part, gets one hook for the server's version, then enables the rest.
 */
public interface VersionedPlugin {
    /**
     * Runs first. Versions not added here get no hook.
     */
    void versionDeclarations();

    /**
     * May disable the plug-in, which stops everything after it in the enable.
     */
    void onUnversionedEnable();

    void onVersionedEnable();

    void v1_9();

    void v1_10();

    void v1_11();

    void v1_12();

    void v1_13();

    void v1_14();

    void v1_15();

    Developer getDeveloper();
}
