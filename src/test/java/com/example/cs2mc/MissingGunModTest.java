/*
 * Makes three purchases with neither gun mod's items present and checks that each one is refused
 * with a message, with nothing charged and nothing given.
 */
package com.example.cs2mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;

/**
 * Started without the tacz and cgm stand-ins, in a JVM of its own.
 */
class MissingGunModTest {

    @Test
    void buyingFromAMissingModSaysSoAndCostsNothing() throws Exception {
        Session s = new Session().match();
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket("tacz:deagle"));
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket("cgm:stun_grenade"));
        // A bundle whose later item is missing gives none of its items
        String bundle = "minecraft:chainmail_helmet+cgm:stun_grenade";
        // The bundle is added to the shop list at $800 so the buy packet can find it; the list
        // stays changed for the rest of this JVM.
        WeaponShop.ALL_WEAPONS.add(new WeaponShop.Weapon("Helmet + Flashbang", bundle, 800, WeaponShop.WeaponCategory.EQUIPMENT, null));
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket(bundle));
        String out = s.run("tick");
        assertTrue(out.contains("[Alice] chat: TACZ base gun item not found! Is TACZ installed?"));
        assertTrue(out.contains("[Alice] chat: Item not found: cgm:stun_grenade — is the mod installed?"));
        assertEquals(800, MoneyManager.getMoney(s.player("Alice")));
        // All armor slots stay empty, so the helmet was not handed out on its own.
        assertTrue(s.player("Alice").m_150109_().f_35975_.stream().allMatch(ItemStack::m_41619_));
    }
}
