// Stand-in for the Velocity proxy; main is the example run. Every channel reaches the listeners.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.slf4j.LoggerFactory;
import relish.relishAuthVelocity.RelishAuthVelocity;

public final class ProxyServer {

    private final List<Object> listeners = new ArrayList<>();

    public ProxyServer getEventManager() {
        return this;
    }

    public ProxyServer getChannelRegistrar() {
        return this;
    }

    public void register(Object plugin, Object listener) {
        listeners.add(listener);
    }

    /**
     * This does nothing in this stub, and receive fires the event for any channel. Velocity fires
     * plugin message events only for registered channels.
     */
    public void register(MinecraftChannelIdentifier channel) {
    }

    public PluginMessageEvent receive(ServerConnection backend, String channel, byte[] data) throws ReflectiveOperationException {
        PluginMessageEvent event = new PluginMessageEvent(backend, MinecraftChannelIdentifier.from(channel), data);
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) method.invoke(listener, event);
            }
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        ProxyServer proxy = new ProxyServer();
        new RelishAuthVelocity(proxy, LoggerFactory.getLogger("relishAuthVelocity"), Path.of(args[0]));
        ServerConnection backend = (channel, reply) -> {
            System.out.println(HexFormat.of().formatHex(reply));
            return true;
        };
        for (int i = 1; i < args.length; i++) {
            System.out.println(proxy.receive(backend, "relishauth:skinbridge", HexFormat.of().parseHex(args[i])).getResult());
        }
    }
}
