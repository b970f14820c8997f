// Stand-in for Minecraft's DataComponents (stand-in host): the vanilla components the project uses.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;
import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;

/**
 * Builds each vanilla component type, then registers all of them under the minecraft namespace
 * once they exist. Lore, custom model data and container get Codec.of() as their save codec, where
 * the game gives each type its own codec.
 */
public final class DataComponents {
    // Registered once all are built: building one may load the registries, which load this class.
    private static final java.util.Map<String, DataComponentType<?>> NEW = new java.util.LinkedHashMap<>();
    public static final DataComponentType<Integer> MAX_STACK_SIZE =
            register("max_stack_size", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            b -> b.persistent(ComponentSerialization.CODEC).networkSynchronized(ComponentSerialization.STREAM_CODEC));
    public static final DataComponentType<ItemLore> LORE = register("lore", b -> b.persistent(Codec.of())
            .networkSynchronized(ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list(256))
                    .map(ItemLore::new, ItemLore::lines)));
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data",
            b -> b.persistent(Codec.of()).networkSynchronized(ByteBufCodecs.VAR_INT.map(CustomModelData::new,
                    CustomModelData::value)));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container",
            b -> b.persistent(Codec.of()).networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC
                    .apply(ByteBufCodecs.list(256)).map(ItemContainerContents::fromItems, ItemContainerContents::items)));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> op) {
        DataComponentType<T> type = op.apply(DataComponentType.builder()).build();
        NEW.put(name, type);
        return type;
    }

    static {
        NEW.forEach((name, value) -> Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), value));
    }

    private DataComponents() {}
}
