/*
 * Carries the mod's client-server messages over one Forge SimpleChannel, on which nine message
 * types are registered. Clients send three requests to the server: buy a shop entry, open the buy
 * menu, and report an empty-handed right click. Server handlers check these and act on them. The
 * server pushes HUD, money, team and menu state through the send helpers at the end, and client
 * handlers store it in HudManager or TeamManager or change the open screen. Every handler queues
 * its work with enqueueWork and marks the packet handled at once. Both sides must register in the
 * same order before sending, since that order fixes the ids.
 */
package com.example.cs2mc;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Network channel and packets for buying and HUD data sync.
 * SyncHudPacket sends timer, scores, HUD visibility and freeze-time state.
 * SyncMoneyPacket sends player's current balance.
 */
public class NetworkHandler {

    // Increment this whenever you add/change packets so mismatched clients are caught
    private static final String PROTOCOL_VERSION = "2";

    /**
     * The channel is named cs2mc:main, and the version supplier and both acceptors use
     * PROTOCOL_VERSION, so a remote side is accepted only when its version string equals it
     * exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("cs2mc", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    // Constructing the handler also registers all packets
    public NetworkHandler() {
        // Ids are handed out in registration order from 0, so BuyWeaponPacket gets 0 and
        // RightClickEmptyPacket gets 8; adding a packet anywhere but the end shifts every later
        // id.
        int id = 0;

        CHANNEL.registerMessage(id++,
            BuyWeaponPacket.class,
            BuyWeaponPacket::encode,
            BuyWeaponPacket::decode,
            BuyWeaponPacket::handle
        );

        CHANNEL.registerMessage(id++,
            SyncHudPacket.class,
            SyncHudPacket::encode,
            SyncHudPacket::decode,
            SyncHudPacket::handle
        );

        CHANNEL.registerMessage(id++,
            SyncMoneyPacket.class,
            SyncMoneyPacket::encode,
            SyncMoneyPacket::decode,
            SyncMoneyPacket::handle
        );

        CHANNEL.registerMessage(id++,
            OpenBuyMenuPacket.class,
            OpenBuyMenuPacket::encode,
            OpenBuyMenuPacket::decode,
            OpenBuyMenuPacket::handle
        );

        CHANNEL.registerMessage(id++,
            RequestBuyMenuPacket.class,
            RequestBuyMenuPacket::encode,
            RequestBuyMenuPacket::decode,
            RequestBuyMenuPacket::handle
        );

        CHANNEL.registerMessage(id++,
            CloseBuyMenuPacket.class,
            CloseBuyMenuPacket::encode,
            CloseBuyMenuPacket::decode,
            CloseBuyMenuPacket::handle
        );

        CHANNEL.registerMessage(id++,
            ExampleHudPacket.class,
            ExampleHudPacket::encode,
            ExampleHudPacket::decode,
            ExampleHudPacket::handle
        );

        CHANNEL.registerMessage(id++,
            SyncTeamPacket.class,
            SyncTeamPacket::encode,
            SyncTeamPacket::decode,
            SyncTeamPacket::handle
        );

        CHANNEL.registerMessage(id++,
            RightClickEmptyPacket.class,
            RightClickEmptyPacket::encode,
            RightClickEmptyPacket::decode,
            RightClickEmptyPacket::handle
        );
    }

    // ════════════════════════════════════════════════════════════════
    // REGISTER ALL PACKETS
    // ════════════════════════════════════════════════════════════════
    public static void register() {
        // Gives the same ids to the same classes in the same order as the constructor, so a change
        // to one list has to be copied to the other.
        int id = 0;

        // Client → Server: buy a weapon
        CHANNEL.registerMessage(id++,
            BuyWeaponPacket.class,
            BuyWeaponPacket::encode,
            BuyWeaponPacket::decode,
            BuyWeaponPacket::handle
        );

        // Server → Client: push updated timer + score
        CHANNEL.registerMessage(id++,
            SyncHudPacket.class,
            SyncHudPacket::encode,
            SyncHudPacket::decode,
            SyncHudPacket::handle
        );

        // Server → Client: push player money balance
        CHANNEL.registerMessage(id++,
            SyncMoneyPacket.class,
            SyncMoneyPacket::encode,
            SyncMoneyPacket::decode,
            SyncMoneyPacket::handle
        );

        // Server → Client: open the buy menu
        CHANNEL.registerMessage(id++,
            OpenBuyMenuPacket.class,
            OpenBuyMenuPacket::encode,
            OpenBuyMenuPacket::decode,
            OpenBuyMenuPacket::handle
        );

        // Client → Server: request to open buy menu
        CHANNEL.registerMessage(id++,
            RequestBuyMenuPacket.class,
            RequestBuyMenuPacket::encode,
            RequestBuyMenuPacket::decode,
            RequestBuyMenuPacket::handle
        );

        // Server → Client: close the buy menu
        CHANNEL.registerMessage(id++,
            CloseBuyMenuPacket.class,
            CloseBuyMenuPacket::encode,
            CloseBuyMenuPacket::decode,
            CloseBuyMenuPacket::handle
        );

        // Server → Client: toggle the example HUD
        CHANNEL.registerMessage(id++,
            ExampleHudPacket.class,
            ExampleHudPacket::encode,
            ExampleHudPacket::decode,
            ExampleHudPacket::handle
        );

        // Server → Client: the player's team
        CHANNEL.registerMessage(id++,
            SyncTeamPacket.class,
            SyncTeamPacket::encode,
            SyncTeamPacket::decode,
            SyncTeamPacket::handle
        );

        // Client → Server: right-click on air with an empty hand
        CHANNEL.registerMessage(id++,
            RightClickEmptyPacket.class,
            RightClickEmptyPacket::encode,
            RightClickEmptyPacket::decode,
            RightClickEmptyPacket::handle
        );
    }

    // ════════════════════════════════════════════════════════════════
    // BUY WEAPON (Client → Server)
    // ════════════════════════════════════════════════════════════════
    public static class BuyWeaponPacket {
        /**
         * Matched against the itemId of WeaponShop.ALL_WEAPONS entries; for a bundle it is the
         * whole +-joined string, not a single item.
         */
        private final String itemId;

        public BuyWeaponPacket(String itemId) { this.itemId = itemId; }

        /**
         * Only the id string is written; decode reads it back with m_130277_, so the two must
         * change together if a field is added.
         */
        public static void encode(BuyWeaponPacket p, FriendlyByteBuf buf) {
            buf.m_130070_(p.itemId);
        }

        public static BuyWeaponPacket decode(FriendlyByteBuf buf) {
            return new BuyWeaponPacket(buf.m_130277_());
        }

        public static void handle(BuyWeaponPacket packet, Supplier<NetworkEvent.Context> ctx) {
            // The work runs later through enqueueWork; getSender gives the client that sent the
            // packet, and a null sender ends the work with nothing done.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;

                // Only the first shop entry whose itemId equals the requested string is used, and
                // the return at the end stops the scan; an id matching no entry ends silently,
                // with no message and no charge.
                for (WeaponShop.Weapon weapon : WeaponShop.ALL_WEAPONS) {
                    if (!weapon.itemId.equals(packet.itemId)) continue;

                    // The checks run in this order: team restriction, buy window, money, then
                    // missing equipment items and occupied armor. The first failure reports its
                    // message and stops the purchase before anything is given or charged.
                    TeamManager.Team playerTeam = TeamManager.getTeam(player);
                    // A null teamRestriction lets every team buy; otherwise the buyer's team must
                    // match exactly, so a player on NONE can buy only unrestricted entries.
                    if (weapon.teamRestriction != null && weapon.teamRestriction != playerTeam) {
                        sendMsg(player, "You can't buy that for your team!", ChatFormatting.RED);
                        return;
                    }
                    // Because the team check comes first, a wrong-team request made outside the
                    // buy window still gets the team message.
                    if (!RoundManager.canBuy()) {
                        sendMsg(player, "You can only buy during freeze time or the buy period!", ChatFormatting.RED);
                        return;
                    }
                    // Money is only checked here; it is taken once at the end, after every item
                    // has been handed out.
                    if (!MoneyManager.canAfford(player, weapon.price)) {
                        sendMsg(player, "Not enough money! Need $" + weapon.price + ", have $" + MoneyManager.getMoney(player), ChatFormatting.RED);
                        return;
                    }

                    // Every id in the bundle is looked up and every ArmorItem checked before any
                    // item is handed out, so a missing item or an occupied slot refuses the whole
                    // bundle rather than granting part of it.
                    if (weapon.category == WeaponShop.WeaponCategory.EQUIPMENT) {
                        // Splits the bundle on '+' and trims each part, so "a + b" checks the two
                        // ids a and b.
                        for (String id : weapon.itemId.split("\\+")) {
                            var checkItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.trim()));
                            if (checkItem == null) {
                                sendMsg(player, "Item not found: " + id.trim() + " — is the mod installed?", ChatFormatting.RED);
                                return;
                            }
                            if (checkItem instanceof ArmorItem armorItem) {
                                // The slot index comes from the armor item; the bundle is refused
                                // when m_41619_ is false for the f_35975_ entry at that index.
                                int slot = armorItem.m_40402_().m_20749_();
                                if (!player.m_150109_().f_35975_.get(slot).m_41619_()) {
                                    sendMsg(player, "You already have that armor equipped!", ChatFormatting.YELLOW);
                                    return;
                                }
                            }
                        }
                    }

                    // This second pass splits the same string again and hands out each part in
                    // turn; entries outside EQUIPMENT reach their ids here for the first time.
                    String[] itemIds = weapon.itemId.split("\\+");
                    for (String id : itemIds) {
                        id = id.trim();
                        ItemStack stack;

                        // Ids in the tacz namespace without "ammo" anywhere in them are treated as
                        // guns. The id itself is not looked up; it is stored as GunId in the tag
                        // of a tacz:modern_kinetic_gun stack. Any other id, including a tacz id
                        // containing ammo, goes through the plain registry lookup below.
                        if (id.startsWith("tacz:") && !id.contains("ammo")) {
                            var baseGunItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz:modern_kinetic_gun"));
                            if (baseGunItem == null) {
                                sendMsg(player, "TACZ base gun item not found! Is TACZ installed?", ChatFormatting.RED);
                                return;
                            }
                            stack = new ItemStack(baseGunItem);
                            CompoundTag tag = new CompoundTag();
                            tag.m_128359_("GunId", id);
                            // The loaded count comes from MAG_SIZES, for example 7 for tacz:deagle
                            // and 5 for tacz:ai_awp; a tacz id not in that map gets 30.
                            tag.m_128405_("GunCurrentAmmoCount", MAG_SIZES.getOrDefault(id, 30));
                            tag.m_128344_("HasBulletsInBarrel", (byte) 1);
                            // Every bought gun gets HasBulletsInBarrel set to 1 and fire mode
                            // SEMI, whatever the gun.
                            tag.m_128359_("GunFireMode", "SEMI");
                            stack.m_41751_(tag);
                        } else {
                            var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
                            if (item == null) {
                                // Returning here skips the charge at the end. An equipment bundle
                                // never gets here, since its ids were all found above.
                                sendMsg(player, "Item not found: " + id + " — is the mod installed?", ChatFormatting.RED);
                                return;
                            }
                            stack = new ItemStack(item);
                        }

                        // Armor is checked again here because entries outside EQUIPMENT skip the
                        // earlier pass; the stack is set straight into f_35975_ at the item's slot
                        // index instead of a free inventory slot.
                        if (stack.m_41720_() instanceof ArmorItem armorItem) {
                            int slot = armorItem.m_40402_().m_20749_();
                            if (!player.m_150109_().f_35975_.get(slot).m_41619_()) {
                                sendMsg(player, "You already have armor in that slot!", ChatFormatting.YELLOW);
                                return;
                            }
                            player.m_150109_().f_35975_.set(slot, stack);
                        } else if (id.equals("cgm:stun_grenade")) {
                            // Flashbang: max 2, stack up to 2 in one slot
                            int currentCount = 0;
                            int existingSlot = -1;
                            // Scans every slot up to m_6643_() and keeps only the first stun
                            // grenade stack found; stacks in later slots are not added to the
                            // count.
                            for (int s = 0; s < player.m_150109_().m_6643_(); s++) {
                                ItemStack existing = player.m_150109_().m_8020_(s);
                                ResourceLocation eKey = ForgeRegistries.ITEMS.getKey(existing.m_41720_());
                                if (eKey != null && eKey.toString().equals("cgm:stun_grenade")) {
                                    currentCount = existing.m_41613_();
                                    existingSlot = s;
                                    break;
                                }
                            }
                            // With 2 in that first stack the buy is refused before any charge;
                            // with 0 or 1 the player ends up with one more.
                            if (currentCount >= 2) {
                                sendMsg(player, "You already have 2 flashbangs!", ChatFormatting.YELLOW);
                                return;
                            }
                            // A stack of 1 is raised to 2; the min keeps the count from passing 2.
                            if (existingSlot >= 0) {
                                player.m_150109_().m_8020_(existingSlot).m_41764_(Math.min(2, currentCount + 1));
                            } else {
                                // A new flashbang is forced to a count of 1 and placed in the
                                // first of hotbar slots 0 to 8 where m_41619_ holds, falling back
                                // to m_36054_ when none does.
                                stack.m_41764_(1);
                                boolean added = false;
                                for (int s = 0; s < 9; s++) {
                                    if (player.m_150109_().m_8020_(s).m_41619_()) {
                                        player.m_150109_().m_6836_(s, stack);
                                        added = true;
                                        break;
                                    }
                                }
                                if (!added) player.m_150109_().m_36054_(stack);
                            }
                        } else {
                            // Other items go to the first of slots 0 to 8 where m_41619_ holds,
                            // else to m_36054_; the stack keeps the count and tag built above.
                            boolean added = false;
                            for (int slot = 0; slot < 9; slot++) {
                                if (player.m_150109_().m_8020_(slot).m_41619_()) {
                                    player.m_150109_().m_6836_(slot, stack);
                                    added = true;
                                    break;
                                }
                            }
                            if (!added) player.m_150109_().m_36054_(stack);

                            // Only ids listed in AMMO_MAP come with spare ammo, so armor,
                            // flashbangs and unlisted items get none.
                            String ammoId = AMMO_MAP.get(id);
                            if (ammoId != null) {
                                var ammoBaseItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz:ammo"));
                                if (ammoBaseItem != null) {
                                    // Three stacks of 30 tacz:ammo, each tagged with the mapped
                                    // AmmoId; tacz:ak47 for example brings 90 rounds of
                                    // tacz:762x39 on top of the 30 loaded in the gun.
                                    int ammoCount = 3;
                                    for (int mag = 0; mag < ammoCount; mag++) {
                                        ItemStack ammoStack = new ItemStack(ammoBaseItem, 30);
                                        CompoundTag ammoTag = new CompoundTag();
                                        ammoTag.m_128359_("AmmoId", ammoId);
                                        ammoStack.m_41751_(ammoTag);

                                        boolean placed = false;
                                        // Ammo goes to the first of slots 9 to 35 where m_41619_
                                        // holds, leaving slots 0 to 8 for the gun. Each of the
                                        // three stacks rescans from 9, so they fill separate
                                        // slots, and m_36054_ takes any stack that finds none.
                                        for (int slot = 9; slot < 36; slot++) {
                                            if (player.m_150109_().m_8020_(slot).m_41619_()) {
                                                player.m_150109_().m_6836_(slot, ammoStack);
                                                placed = true;
                                                break;
                                            }
                                        }
                                        if (!placed) {
                                            player.m_150109_().m_36054_(ammoStack);
                                        }
                                    }
                                } else {
                                    // A missing ammo item only warns; the purchase goes on and is
                                    // still charged.
                                    sendMsg(player, "Ammo base item not found! Is TACZ installed?", ChatFormatting.YELLOW);
                                }
                            }
                        }
                    }

                    // Charged once for the whole entry after every part was handed out, so a
                    // bundle of several ids costs weapon.price in total.
                    MoneyManager.deduct(player, weapon.price);
                    sendMsg(player,
                        "Bought " + weapon.displayName + " for $" + weapon.price +
                        " | Balance: $" + MoneyManager.getMoney(player),
                        ChatFormatting.GREEN);
                    return;
                }
            });
            // Marked handled as soon as the work is queued, not after it has run.
            ctx.get().setPacketHandled(true);
        }

        /**
         * Sends the text as a literal component in the given color to this player only.
         */
        private static void sendMsg(ServerPlayer player, String msg, ChatFormatting color) {
            player.m_213846_(Component.m_237113_(msg).m_130940_(color));
        }
    }

    // ════════════════════════════════════════════════════════════════
    // SYNC HUD (Server → Client)
    // Client stores this data in HudManager fields.
    // ════════════════════════════════════════════════════════════════
    public static class SyncHudPacket {
        private final String timerText;
        private final String timerSubText;
        private final int timerColor;
        /**
         * Forwarded to HudManager.setMatchActive on the client, so it switches the match HUD on or
         * off.
         */
        private final boolean hudVisible;
        private final boolean freezeTime;
        private final int ctScore;
        private final int tScore;

        public SyncHudPacket(String timerText, String timerSubText, int timerColor,
                             boolean hudVisible, boolean freezeTime, int ctScore, int tScore) {
            this.timerText    = timerText;
            this.timerSubText = timerSubText;
            this.timerColor   = timerColor;
            this.hudVisible   = hudVisible;
            this.freezeTime   = freezeTime;
            this.ctScore      = ctScore;
            this.tScore       = tScore;
        }

        /**
         * The buffer carries no field names, so decode must read the seven values in exactly this
         * order and type.
         */
        public static void encode(SyncHudPacket p, FriendlyByteBuf buf) {
            buf.m_130070_(p.timerText);
            buf.m_130070_(p.timerSubText);
            buf.writeInt(p.timerColor);
            buf.writeBoolean(p.hudVisible);
            buf.writeBoolean(p.freezeTime);
            buf.writeInt(p.ctScore);
            buf.writeInt(p.tScore);
        }

        public static SyncHudPacket decode(FriendlyByteBuf buf) {
            return new SyncHudPacket(
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt()
            );
        }

        /**
         * All four setters run on every sync, so each packet replaces the whole timer, visibility,
         * freeze-time and score state on the client.
         */
        public static void handle(SyncHudPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // Forward to the client-side HUD manager
                HudManager.setTimer(packet.timerText, packet.timerSubText, packet.timerColor);
                HudManager.setMatchActive(packet.hudVisible);
                HudManager.setFreezeTimeActive(packet.freezeTime);
                HudManager.setScores(packet.ctScore, packet.tScore);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // SYNC MONEY (Server → Client)
    // Sent to an individual player.
    // ════════════════════════════════════════════════════════════════
    public static class SyncMoneyPacket {
        /**
         * The full balance, not a change; the client handler overwrites the HUD value with it.
         */
        private final int money;

        public SyncMoneyPacket(int money) { this.money = money; }

        public static void encode(SyncMoneyPacket p, FriendlyByteBuf buf) {
            buf.writeInt(p.money);
        }

        public static SyncMoneyPacket decode(FriendlyByteBuf buf) {
            return new SyncMoneyPacket(buf.readInt());
        }

        public static void handle(SyncMoneyPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> HudManager.setMoney(packet.money));
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // OPEN BUY MENU (Server → Client)
    // Server tells client to open the BuyMenuScreen.
    // ════════════════════════════════════════════════════════════════
    public static class OpenBuyMenuPacket {
        private final boolean isCT; // which team's weapons to show

        public OpenBuyMenuPacket(boolean isCT) { this.isCT = isCT; }

        public static void encode(OpenBuyMenuPacket p, FriendlyByteBuf buf) {
            buf.writeBoolean(p.isCT);
        }

        public static OpenBuyMenuPacket decode(FriendlyByteBuf buf) {
            return new OpenBuyMenuPacket(buf.readBoolean());
        }

        public static void handle(OpenBuyMenuPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // False maps to T, so this packet can never open a menu for NONE.
                TeamManager.Team team = packet.isCT ? TeamManager.Team.CT : TeamManager.Team.T;
                // The screen is set inside a task passed to m_6937_ on the Minecraft instance
                // rather than directly in this work item.
                Minecraft.m_91087_().m_6937_(() -> Minecraft.m_91087_().m_91152_(new BuyMenuScreen(team)));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // REQUEST BUY MENU (Client → Server)
    // Client sends this; server opens the menu if buying is allowed.
    // ════════════════════════════════════════════════════════════════
    public static class RequestBuyMenuPacket {
        /**
         * No payload: the packet type alone is the message, and decode just builds a fresh
         * instance.
         */
        public static void encode(RequestBuyMenuPacket p, FriendlyByteBuf buf) { }
        public static RequestBuyMenuPacket decode(FriendlyByteBuf buf) { return new RequestBuyMenuPacket(); }

        /**
         * A request that fails any check gets no reply and no chat message.
         */
        public static void handle(RequestBuyMenuPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                if (!RoundManager.canBuy()) return;
                TeamManager.Team team = TeamManager.getTeam(player);
                // Players without a team are ignored here, which is why OpenBuyMenuPacket never
                // needs a NONE case.
                if (team == TeamManager.Team.NONE) return;
                // Completes the round trip: the client asks, the server checks, then sends back
                // the menu for the sender's own team, so the client does not choose which team's
                // menu opens.
                openBuyMenuForPlayer(player, team == TeamManager.Team.CT);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // CLOSE BUY MENU (Server → Client)
    // ════════════════════════════════════════════════════════════════
    public static class CloseBuyMenuPacket {
        public static void encode(CloseBuyMenuPacket p, FriendlyByteBuf buf) { }
        public static CloseBuyMenuPacket decode(FriendlyByteBuf buf) { return new CloseBuyMenuPacket(); }

        public static void handle(CloseBuyMenuPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                // Only a BuyMenuScreen is closed; players in any other screen keep it when this is
                // broadcast.
                if (mc.f_91080_ instanceof BuyMenuScreen) {
                    mc.m_91152_(null);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // EXAMPLE HUD (Server → Client)
    // Sent to the player who ran /examplehud.
    // ════════════════════════════════════════════════════════════════
    public static class ExampleHudPacket {
        /**
         * True turns the example HUD on and false turns it off on the receiving client.
         */
        private final boolean enabled;

        public ExampleHudPacket(boolean enabled) { this.enabled = enabled; }

        public static void encode(ExampleHudPacket p, FriendlyByteBuf buf) {
            buf.writeBoolean(p.enabled);
        }

        public static ExampleHudPacket decode(FriendlyByteBuf buf) {
            return new ExampleHudPacket(buf.readBoolean());
        }

        public static void handle(ExampleHudPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> HudManager.setExampleMode(packet.enabled));
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // SYNC TEAM (Server → Client)
    // Client stores the team for TeamManager.getTeamClient.
    // ════════════════════════════════════════════════════════════════
    public static class SyncTeamPacket {
        private final TeamManager.Team team;

        public SyncTeamPacket(TeamManager.Team team) { this.team = team; }

        public static void encode(SyncTeamPacket p, FriendlyByteBuf buf) {
            // The team travels as its ordinal, so both sides need the same Team constants in the
            // same order.
            buf.writeInt(p.team.ordinal());
        }

        public static SyncTeamPacket decode(FriendlyByteBuf buf) {
            // Indexes values() with the received number; one outside that range throws
            // ArrayIndexOutOfBoundsException.
            return new SyncTeamPacket(TeamManager.Team.values()[buf.readInt()]);
        }

        public static void handle(SyncTeamPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> TeamManager.setTeamClient(packet.team));
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // RIGHT CLICK EMPTY (Client → Server)
    // The client fires RightClickEmpty alone; the server runs the handler for the sender.
    // ════════════════════════════════════════════════════════════════
    public static class RightClickEmptyPacket {
        public static void encode(RightClickEmptyPacket p, FriendlyByteBuf buf) { }
        public static RightClickEmptyPacket decode(FriendlyByteBuf buf) { return new RightClickEmptyPacket(); }

        public static void handle(RightClickEmptyPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                // The event is built for the sender's main hand and passed straight to
                // GameEventHandler.onRightClickEmpty instead of through any event bus.
                GameEventHandler.onRightClickEmpty(new PlayerInteractEvent.RightClickEmpty(player, InteractionHand.MAIN_HAND));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ════════════════════════════════════════════════════════════════
    // SERVER-SIDE SEND HELPERS
    // ════════════════════════════════════════════════════════════════

    /** Send HUD state to all connected players */
    public static void syncHudToAll(String timerText, String timerSubText, int timerColor,
                                    boolean hudVisible, boolean freezeTime, int ctScore, int tScore) {
        // PacketDistributor.ALL sends the packet to every connected player, for state shared by
        // the whole match.
        CHANNEL.send(PacketDistributor.ALL.noArg(),
            new SyncHudPacket(timerText, timerSubText, timerColor, hudVisible, freezeTime, ctScore, tScore));
    }

    /** Send money update to one player */
    public static void syncMoneyToPlayer(ServerPlayer player, int money) {
        // PLAYER.with takes a supplier, here one that returns the given player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMoneyPacket(money));
    }

    /** Tell a player to open the buy menu */
    public static void openBuyMenuForPlayer(ServerPlayer player, boolean isCT) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenBuyMenuPacket(isCT));
    }

    /** Turn the example HUD on or off for one player */
    public static void setExampleHudForPlayer(ServerPlayer player, boolean enabled) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ExampleHudPacket(enabled));
    }

    /** Send a player's team to that player */
    public static void syncTeamToPlayer(ServerPlayer player, TeamManager.Team team) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncTeamPacket(team));
    }

    /** Send the same team to all players */
    public static void syncTeamToAll(TeamManager.Team team) {
        // Every client receives the same team and overwrites its stored team with it.
        CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncTeamPacket(team));
    }

    /** Tell all players to close the buy menu */
    public static void closeBuyMenuForAll() {
        // Each client acts on it only if a BuyMenuScreen is open.
        CHANNEL.send(PacketDistributor.ALL.noArg(), new CloseBuyMenuPacket());
    }

    /** Broadcast bomb state to all clients */
    public static void syncBombToAll(boolean planted, boolean defused) {
        // Piggyback on SyncHudPacket with updated timer text
        if (planted) {
            // Only a plant sends anything; with planted false the call does nothing, and the
            // defused flag is not read. The timer text is fixed at 40s with hudVisible true,
            // freezeTime false and the current scores from RoundManager.
            syncHudToAll("40s", "💣 BOMB PLANTED", 0xFFFF4444,
                         true, false, RoundManager.getCtScore(), RoundManager.getTScore());
        }
    }

    /**
     * Loaded-round count for a freshly bought gun, keyed by GunId; ids not listed fall back to 30
     * at the lookup. Map.ofEntries makes it unmodifiable and throws at class load on a duplicate
     * key.
     */
    private static final Map<String, Integer> MAG_SIZES = Map.ofEntries(
        Map.entry("tacz:glock_17", 20),
        Map.entry("tacz:p320", 12),
        Map.entry("tacz:deagle", 7),
        Map.entry("tacz:cz75", 12),
        Map.entry("tacz:m1911", 7),
        Map.entry("tacz:ak47", 30),
        Map.entry("tacz:m4a1", 30),
        Map.entry("tacz:hk416d", 30),
        Map.entry("tacz:aug", 30),
        Map.entry("tacz:scar_l", 30),
        Map.entry("tacz:type_81", 30),
        Map.entry("tacz:ai_awp", 5),
        Map.entry("tacz:m700", 5),
        Map.entry("tacz:ump45", 25),
        Map.entry("tacz:p90", 50),
        Map.entry("tacz:hk_mp5a5", 30),
        Map.entry("tacz:vector45", 30),
        Map.entry("tacz:m870", 8),
        Map.entry("tacz:aa12", 20)
    );

    /**
     * Ammo id given with each gun, keyed by the same gun ids; several guns share one ammo id, and
     * a gun missing here is sold with no spare ammo.
     */
    private static final Map<String, String> AMMO_MAP = Map.ofEntries(
        Map.entry("tacz:glock_17", "tacz:9mm"),
        Map.entry("tacz:p320", "tacz:45acp"),
        Map.entry("tacz:deagle", "tacz:50ae"),
        Map.entry("tacz:cz75", "tacz:9mm"),
        Map.entry("tacz:m1911", "tacz:45acp"),
        Map.entry("tacz:ak47", "tacz:762x39"),
        Map.entry("tacz:m4a1", "tacz:556x45"),
        Map.entry("tacz:hk416d", "tacz:556x45"),
        Map.entry("tacz:aug", "tacz:556x45"),
        Map.entry("tacz:scar_l", "tacz:556x45"),
        Map.entry("tacz:type_81", "tacz:762x39"),
        Map.entry("tacz:ai_awp", "tacz:338"),
        Map.entry("tacz:m700", "tacz:30_06"),
        Map.entry("tacz:ump45", "tacz:45acp"),
        Map.entry("tacz:p90", "tacz:57x28"),
        Map.entry("tacz:hk_mp5a5", "tacz:9mm"),
        Map.entry("tacz:vector45", "tacz:45acp"),
        Map.entry("tacz:m870", "tacz:12g"),
        Map.entry("tacz:aa12", "tacz:12g")
    );
}
