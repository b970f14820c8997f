// Stand-in for NeoForge's PayloadRegistrar (stand-in host): keeps each payload type's handler for in-memory dispatch.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Stand-in: handlers by payload id, for each direction. */
    public static final Map<ResourceLocation, IPayloadHandler<?>> TO_SERVER = new HashMap<>();
    public static final Map<ResourceLocation, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();
    private final String version;
    public PayloadRegistrar(String version) { this.version = version; }

    /**
     * The codec and the version are ignored in this stub, whereas NeoForge uses the codec to
     * encode and decode payloads on the connection.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), handler);
        return this;
    }
}
