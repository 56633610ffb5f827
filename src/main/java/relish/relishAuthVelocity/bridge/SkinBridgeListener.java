/*
 * Answers backend servers' skin lookups over a plugin messaging channel on the Velocity proxy.
 * onPluginMessage keeps only messages on this channel that come from backend connections, decodes
 * a versioned request, and picks a UUID for the named player with resolveEffectiveUuid. It then
 * looks up skin data through a SkinCacheResolver and encodes the result with buildReply before
 * sending it back on the same connection. A malformed or unsupported request is dropped without a
 * reply.
 */
package relish.relishAuthVelocity.bridge;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Objects;
import java.util.UUID;

import relish.relishAuthVelocity.RelishAuthVelocity;
import relish.relishAuthVelocity.premium.PremiumVerificationResult;
import relish.relishAuthVelocity.services.SkinCacheResolver;
import relish.relishAuthVelocity.services.SkinFetchService;

/**
 * Velocity-side plugin messaging handler for backend skin bridge.
 *
 * Channel: relishauth:skinbridge
 *
 * Request (BACKEND -> VELOCITY):
 * - byte protocolVersion (currently 1)
 * - byte requestType (0 = getSkinProperty)
 * - int requestId
 * - string targetUsername
 *
 * Response (VELOCITY -> BACKEND):
 * - byte protocolVersion
 * - byte responseType (1 = skinProperty)
 * - int requestId
 * - string textureValue ("" if unavailable)
 * - string signature ("" if unavailable)
 */
public final class SkinBridgeListener {

    /**
     * Used both to match incoming messages and to address the reply, so request and response
     * travel on one channel.
     */
    public static final MinecraftChannelIdentifier CHANNEL = MinecraftChannelIdentifier.from("relishauth:skinbridge");

    private final RelishAuthVelocity plugin;
    private final SkinCacheResolver skinCacheResolver;

    public SkinBridgeListener(RelishAuthVelocity plugin) {
        this.plugin = Objects.requireNonNull(plugin, "plugin");
        // One resolver is created per listener and reused for every request.
        this.skinCacheResolver = new SkinCacheResolver(plugin, plugin.getLogger());
    }

    @Subscribe
    public void onPluginMessage(PluginMessageEvent event) {
        if (event == null || event.getIdentifier() == null) return;
        if (!CHANNEL.equals(event.getIdentifier())) return;

        // Only requests sent by a backend server are handled.
        if (!(event.getSource() instanceof ServerConnection)) return;

        ServerConnection backendConnection = (ServerConnection) event.getSource();
        byte[] data = event.getData();
        if (data == null || data.length == 0) return;

        // Fields are read in the order the backend writes them; a payload cut short throws
        // EOFException, which the catch below swallows, so the sender gets no reply and the event
        // result stays unchanged.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            byte version = in.readByte();
            // Unknown versions or request types are ignored silently rather than answered with an
            // error.
            if (version != 1) return;

            byte type = in.readByte();
            if (type != 0) return;

            int requestId = in.readInt();
            String username = in.readUTF();
            if (username == null || username.isBlank()) return;

            UUID effectiveUuid = resolveEffectiveUuid(username);

            SkinFetchService.SkinData skinData = skinCacheResolver.resolve(effectiveUuid, username, "[SKIN-BRIDGE]", false);
            // A missing skin or missing field becomes an empty string, which the reply uses to
            // mean unavailable.
            String textureValue = (skinData != null && skinData.textureData != null) ? skinData.textureData : "";
            String signature = (skinData != null && skinData.signature != null) ? skinData.signature : "";

            byte[] reply = buildReply(requestId, textureValue, signature);
            backendConnection.sendPluginMessage(CHANNEL, reply);

            // Reached only after a reply is sent, so failed requests keep their original
            // forwarding result.
            event.setResult(PluginMessageEvent.ForwardResult.handled());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the Mojang UUID only when the config option is on and a verification result with
     * that UUID exists for the name; a name without such a result gets the offline UUID derived
     * from the name, and a config read error counts as the option being off.
     */
    private UUID resolveEffectiveUuid(String username) {
        boolean preferOfficial = false;
        try {
            preferOfficial = plugin.getConfig() != null && plugin.getConfig().getBoolean("authentication.premium-use-official-uuid", false);
        } catch (Exception ignored) {
        }

        if (preferOfficial && plugin.getAuthManager() != null) {
            PremiumVerificationResult result = plugin.getAuthManager().getPremiumVerificationResultByUsername(username);
            if (result != null && result.getMojangUuid() != null) {
                return result.getMojangUuid();
            }
        }

        return SkinCacheResolver.generateOfflineUuid(username);
    }

    /**
     * writeUTF rejects strings longer than 65535 encoded bytes; that error is caught here and
     * yields an empty array, which the caller still sends.
     */
    private static byte[] buildReply(int requestId, String textureValue, String signature) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(baos)) {

            out.writeByte(1); // protocol version
            out.writeByte(1); // responseType: skinProperty
            out.writeInt(requestId);
            out.writeUTF(textureValue == null ? "" : textureValue);
            out.writeUTF(signature == null ? "" : signature);
            out.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
