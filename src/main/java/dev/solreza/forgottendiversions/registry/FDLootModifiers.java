/*
 * Registers the codec of AddDungeonMapModifier in the NeoForge global loot modifier serializer
 * registry, so modifier JSON naming forgottendiversions:add_dungeon_map decodes into that class.
 */
package dev.solreza.forgottendiversions.registry;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.loot.AddDungeonMapModifier;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class FDLootModifiers {

    /**
     * Its entries are created only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "forgottendiversions");

    /**
     * The supplier returns the shared static codec instead of building a new one.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>,
            MapCodec<AddDungeonMapModifier>> ADD_DUNGEON_MAP =
            MODIFIERS.register("add_dungeon_map", () -> AddDungeonMapModifier.CODEC);

    private FDLootModifiers() {}
}
