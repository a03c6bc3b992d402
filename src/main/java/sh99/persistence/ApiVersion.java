package sh99.persistence;

/**
 * The server's version as the plug-in sees it, for example "1.15" for 1.15.2-R0.1-SNAPSHOT.
 */
public final class ApiVersion {
    private final String minorApiVersion;

    public ApiVersion(String bukkitVersion) {
        // "1.15.2-R0.1-SNAPSHOT" becomes 1, 15, 2 and so "1.15". Without a dot before the first
        // dash, numbers[1] throws ArrayIndexOutOfBoundsException.
        String[] numbers = bukkitVersion.split("-")[0].split("\\.");
        this.minorApiVersion = numbers[0] + "." + numbers[1];
    }

    public String getMinorApiVersion() { return minorApiVersion; }
}
