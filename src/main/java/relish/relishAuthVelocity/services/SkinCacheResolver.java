/*
 * Finds a cached skin in a per-UUID properties file under the plugin's skins folder and turns its
 * value and signature keys into SkinData. It also derives offline-mode UUIDs from usernames.
 */
package relish.relishAuthVelocity.services;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import relish.relishAuthVelocity.RelishAuthVelocity;

public final class SkinCacheResolver {

    private final RelishAuthVelocity plugin;
    private final Logger logger;

    public SkinCacheResolver(RelishAuthVelocity plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
    }

    public SkinFetchService.SkinData resolve(UUID uuid, String username, String logTag, boolean allowFetch) {
        // Builds a path such as <dataDir>/skins/<uuid>.properties, using the UUID's hyphenated
        // string form.
        Path file = plugin.getDataDirectory().resolve("skins").resolve(uuid + ".properties");
        Properties skin = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            skin.load(reader);
        } catch (IOException e) {
            logger.info("{} No cached skin for {} ({})", logTag, username, uuid);
            return null;
        }
        // A key that is absent from the file leaves that field null.
        return new SkinFetchService.SkinData(skin.getProperty("value"), skin.getProperty("signature"));
    }

    /**
     * Makes a type-3 UUID from the MD5 of "OfflinePlayer:" plus the name in UTF-8. The same name
     * always gives the same UUID, and case matters: "Steve" and "steve" differ.
     */
    public static UUID generateOfflineUuid(String username) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }
}
