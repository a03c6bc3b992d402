package sh99.persistence;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.java.JavaPlugin;

import sh99.persistence.command.DeveloperCommand;

/**
 * Enables a VersionedPlugin: works out the server's version, enables the version-independent
 * part, calls the hook of the server's version if it was declared, enables the versioned part and
 * registers the developer command.
 */
public abstract class VersionedJavaPlugin extends JavaPlugin implements VersionedPlugin {
    private final Set<String> supportedVersions = new HashSet<>();
    private ApiVersion version;

    @Override
    public void onEnable() {
        // Read before versionDeclarations, so the declarations and onUnversionedEnable can already
        // call getVersion.
        version = new ApiVersion(Bukkit.getBukkitVersion());
        versionDeclarations();
        onUnversionedEnable();
        // onUnversionedEnable may have disabled the plugin; then nothing more is registered.
        if (!isEnabled()) return;

        // A hook runs only for a version added with addSupportedVersion. Any other version still
        // gets onVersionedEnable but no hook.
        if (supportedVersions.contains(version.getMinorApiVersion())) {
            switch (version.getMinorApiVersion()) {
                case "1.9": v1_9(); break;
                case "1.10": v1_10(); break;
                case "1.11": v1_11(); break;
                case "1.12": v1_12(); break;
                case "1.13": v1_13(); break;
                case "1.14": v1_14(); break;
                case "1.15": v1_15(); break;
            }
        }
        onVersionedEnable();
        // Registered after both enable phases. A failure only prints a message and leaves the
        // plugin enabled.
        registerDeveloperCommand();
    }

    public void addSupportedVersion(String minorApiVersion) {
        supportedVersions.add(minorApiVersion);
    }

    public ApiVersion getVersion() {
        return version;
    }

    /**
     * The server does not hand out its command map, so it is read from the server's commandMap
     * field, as plug-ins do for commands that are not in their plugin.yml.
     */
    private void registerDeveloperCommand() {
        try {
            // getDeclaredField searches only the server's own class. A commandMap field inherited
            // from a superclass lands in the catch.
            Field field = getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            ((CommandMap) field.get(getServer())).register(getName(), new DeveloperCommand(getDeveloper()));
        } catch (ReflectiveOperationException e) {
            // ANSI escapes print the text in red, then switch back to white.
            System.out.println("\u001b[31mThe developer command could not be registered: " + e + "\u001b[37m");
        }
    }
}
