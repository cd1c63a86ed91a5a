// Stand-in (stubs/) for Forge's ForgeRegistries: the item registry, holding the vanilla items the
// mod uses; mods add theirs.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();

    static {
        ITEMS.register(new ResourceLocation("air"), Items.AIR);
        ITEMS.register(new ResourceLocation("tripwire_hook"), new Item(new Item.Properties()));
        ITEMS.register(new ResourceLocation("chainmail_helmet"), new ArmorItem(EquipmentSlot.HEAD, 2, new Item.Properties()));
        ITEMS.register(new ResourceLocation("chainmail_chestplate"), new ArmorItem(EquipmentSlot.CHEST, 5, new Item.Properties()));
    }
}
