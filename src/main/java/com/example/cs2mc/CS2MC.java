package com.example.cs2mc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's entry point: registers the bomb item, the network packets and the commands.
 */
@Mod("cs2mc")
@Mod.EventBusSubscriber(modid = "cs2mc")
public class CS2MC {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cs2mc");

    /**
     * Registered as cs2mc:bomb, the id HudRenderer looks for. Using it on the server starts a plant.
     */
    public static final RegistryObject<Item> BOMB = ITEMS.register("bomb", () -> new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer)
                BombManager.onBombUse(serverPlayer);
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
    });

    public CS2MC() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        // register() and the NetworkHandler constructor register the same ids, so only one is called.
        NetworkHandler.register();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandHandler.register(event.getDispatcher());
    }
}
