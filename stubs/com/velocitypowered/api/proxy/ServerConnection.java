// Stand-in for Velocity's API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

public interface ServerConnection {

    boolean sendPluginMessage(MinecraftChannelIdentifier identifier, byte[] data);
}
