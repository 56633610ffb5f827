// Stand-in for Velocity's API.
package com.velocitypowered.api.event.connection;

import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

public final class PluginMessageEvent {

    private final Object source;
    private final MinecraftChannelIdentifier identifier;
    private final byte[] data;
    private ForwardResult result = ForwardResult.FORWARD;

    public PluginMessageEvent(Object source, MinecraftChannelIdentifier identifier, byte[] data) {
        this.source = source;
        this.identifier = identifier;
        this.data = data;
    }

    public Object getSource() {
        return source;
    }

    public MinecraftChannelIdentifier getIdentifier() {
        return identifier;
    }

    public byte[] getData() {
        return data;
    }

    public ForwardResult getResult() {
        return result;
    }

    /**
     * Null is stored as given in this stub, unlike Velocity, which rejects a null result.
     */
    public void setResult(ForwardResult result) {
        this.result = result;
    }

    public enum ForwardResult {
        FORWARD, HANDLED;

        public static ForwardResult handled() {
            return HANDLED;
        }
    }
}
