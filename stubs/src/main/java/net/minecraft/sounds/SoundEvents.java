// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_BIT = Holder.direct(event("block.note_block.bit"));
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(event("block.note_block.pling"));
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(event("block.note_block.hat"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(event("block.note_block.chime"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(event("entity.generic.explode"));
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = event("ui.toast.challenge_complete");
    public static final SoundEvent ANVIL_LAND = event("block.anvil.land");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = event("entity.item_frame.add_item");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = event("block.enchantment_table.use");

    /**
     * These events join no registry and the holders above are direct ones, while the game
     * registers each sound and hands out registry references.
     */
    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }

    private SoundEvents() {}
}
