// Stand-in for Velocity's API.
package com.velocitypowered.api.proxy.messages;

public record MinecraftChannelIdentifier(String id) {

    /**
     * No format check is done here, unlike Velocity, which rejects malformed identifiers.
     */
    public static MinecraftChannelIdentifier from(String id) {
        return new MinecraftChannelIdentifier(id);
    }
}
