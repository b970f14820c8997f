// Stand-in for NeoForge's PacketDistributor (stand-in host): payloads go in memory to the other side's handler.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** From the client (Minecraft.getInstance().player) to its server player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client == null) throw new IllegalStateException("No client connected");
        deliver(PayloadRegistrar.TO_SERVER, client.server(), payload, payloads);
    }

    /** From the server to that player's client, if it is the connected one. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer client = player.clientPlayer();
        if (client != null) deliver(PayloadRegistrar.TO_CLIENT, client, payload, payloads);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<ResourceLocation, IPayloadHandler<?>> handlers, Player receiver,
                                CustomPacketPayload first, CustomPacketPayload[] more) {
        IPayloadContext context = new IPayloadContext() {
            @Override public Player player() { return receiver; }

            // Runs the task at once on the calling thread, whereas NeoForge queues it for the
            // receiving side's main thread.
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        CustomPacketPayload[] all = new CustomPacketPayload[more.length + 1];
        all[0] = first;
        System.arraycopy(more, 0, all, 1, more.length);
        for (CustomPacketPayload payload : all) {
            // The handler gets the same payload object, which is never encoded with its codec,
            // unlike NeoForge, which sends payloads through the connection.
            IPayloadHandler handler = handlers.get(payload.type().id());
            if (handler == null) throw new IllegalStateException("No handler registered for " + payload.type().id());
            handler.handle(payload, context);
        }
    }

    private PacketDistributor() {}
}
