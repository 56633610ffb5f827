/*
 * Root plugin object. It is built with the proxy, a logger and the data directory, loads
 * config.properties from that directory, and registers the skin bridge channel and a
 * SkinBridgeListener that receives this object. Other classes then reach the logger, data
 * directory, config and one shared AuthManager through the getters.
 */
package relish.relishAuthVelocity;

import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Path;

import org.slf4j.Logger;
import relish.relishAuthVelocity.auth.AuthManager;
import relish.relishAuthVelocity.bridge.SkinBridgeListener;
import relish.relishAuthVelocity.config.Config;

public final class RelishAuthVelocity {

    private final Logger logger;
    private final Path dataDirectory;
    private final Config config;
    /**
     * There is one instance per plugin, so results recorded through getAuthManager are the same
     * ones any holder of the plugin reads back.
     */
    private final AuthManager authManager = new AuthManager();

    public RelishAuthVelocity(ProxyServer server, Logger logger, Path dataDirectory) {
        this.logger = logger;
        this.dataDirectory = dataDirectory;
        // The config is read once, here. Later edits to the file are not seen.
        this.config = new Config(dataDirectory.resolve("config.properties"));
        server.getChannelRegistrar().register(SkinBridgeListener.CHANNEL);
        // All fields are set before the listener is created, so a listener that reads the plugin's
        // getters in its constructor gets set values.
        server.getEventManager().register(this, new SkinBridgeListener(this));
    }

    public Logger getLogger() {
        return logger;
    }

    public Path getDataDirectory() {
        return dataDirectory;
    }

    public Config getConfig() {
        return config;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }
}
