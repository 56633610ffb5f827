/*
 * Writes a temporary data directory holding a config file and a cached skin file named after a
 * random UUID. It builds the plugin on the stub proxy so its listener is registered, and records a
 * premium result for "Steve". It then sends hex-encoded messages on the skinbridge channel and
 * checks the event result together with the hex of any replies.
 */
package relish.relishAuthVelocity.bridge;

import static org.junit.Assert.assertEquals;

import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import relish.relishAuthVelocity.RelishAuthVelocity;
import relish.relishAuthVelocity.premium.PremiumVerificationResult;

public class SkinBridgeListenerTest {

    /**
     * The plugin registers its listener on this instance and send dispatches through it, so both
     * must use the same proxy.
     */
    private final ProxyServer proxy = new ProxyServer();

    @Test
    public void answersSkinRequestsFromBackends() throws Exception {
        Path dir = Files.createTempDirectory("relishauth");
        UUID premiumUuid = UUID.randomUUID();
        // This is written before the plugin is built because Config reads the file only in its
        // constructor.
        Files.writeString(dir.resolve("config.properties"), "authentication.premium-use-official-uuid=true");
        Files.createDirectory(dir.resolve("skins"));
        // The file name matches the path SkinCacheResolver builds. Its keys give texture "v" and
        // signature "s".
        Files.writeString(dir.resolve("skins/" + premiumUuid + ".properties"), "value=v\nsignature=s");
        RelishAuthVelocity plugin = new RelishAuthVelocity(proxy, LoggerFactory.getLogger("test"), dir);
        // This is recorded after construction, under the exact name "Steve".
        plugin.getAuthManager().recordPremiumVerificationResult("Steve", new PremiumVerificationResult(premiumUuid));

        // The first two messages are expected to be HANDLED, each with one reply.
        assertEquals("HANDLED [010100000007000176000173]", send("01000000000700055374657665"));
        assertEquals("HANDLED [01010000000800000000]", send("0100000000080004416c6578"));
        // These messages are expected to stay FORWARD with no reply sent.
        assertEquals("FORWARD []", send("02"));
        assertEquals("FORWARD []", send("010000000009000120"));
    }

    /**
     * Replies are captured by a lambda acting as the backend connection and hex-encoded in
     * lowercase. The result is joined with the list's toString, so no reply gives "FORWARD []".
     */
    private String send(String hex) throws Exception {
        List<String> replies = new ArrayList<>();
        return proxy.receive((channel, reply) -> replies.add(HexFormat.of().formatHex(reply)),
                "relishauth:skinbridge", HexFormat.of().parseHex(hex)).getResult() + " " + replies;
    }
}
