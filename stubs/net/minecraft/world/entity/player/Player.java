// Stand-in (stubs/) for Minecraft's Player: a living entity with an inventory; its armor value is
// the defense of the armor it wears.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;

    protected Player(String name, UUID uuid, Inventory inventory, Level level) {
        super(name, uuid, level);
        this.inventory = inventory;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** Does nothing on the server, as in Minecraft. */
    public void m_7583_() {
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.f_35977_) : ItemStack.f_41583_;
    }

    @Override
    public int m_21230_() {
        int armor = 0;
        for (ItemStack stack : inventory.f_35975_)
            if (stack.m_41720_() instanceof ArmorItem item)
                armor += item.getDefense();
        return armor;
    }
}
