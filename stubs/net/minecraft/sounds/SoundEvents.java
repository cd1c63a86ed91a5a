// Stand-in (stubs/) for Minecraft's SoundEvents: the two sounds the bomb plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_12216_ =
            new Holder.Reference<>(new SoundEvent(new ResourceLocation("block.note_block.pling")));
    public static final SoundEvent f_12494_ = new SoundEvent(new ResourceLocation("ui.stonecutter.take_result"));
}
