/*
 * Read-only settings loaded once from a properties file. If the file is missing or unreadable, the
 * settings stay empty and every lookup returns its default.
 */
package relish.relishAuthVelocity.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class Config {

    private final Properties properties = new Properties();

    public Config(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException ignored) {
        }
    }

    /**
     * The default is used only when the key is absent. Any present value other than "true" in any
     * case, for example "yes", gives false.
     */
    public boolean getBoolean(String path, boolean def) {
        String value = properties.getProperty(path);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
