package com.example.cs2mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Started without the tacz and cgm stand-ins, in a JVM of its own.
 */
class MissingGunModTest {

    @Test
    void buyingFromAMissingModSaysSoAndCostsNothing() throws Exception {
        Session s = new Session().match();
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket("tacz:deagle"));
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket("cgm:stun_grenade"));
        String out = s.run("tick");
        assertTrue(out.contains("[Alice] chat: TACZ base gun item not found! Is TACZ installed?"));
        assertTrue(out.contains("[Alice] chat: Item not found: cgm:stun_grenade — is the mod installed?"));
        assertEquals(800, MoneyManager.getMoney(s.player("Alice")));
    }
}
