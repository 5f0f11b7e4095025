package com.example.bones;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Plays the host's part for the tests: the mod loads once, on the client dist, as the example loads it. */
final class Host {
    static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();

    static {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new bones(context);
        context.getModEventBus().post(KEYS);
    }

    private Host() {}

    static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    /** A server player and the client's player with the same UUID, before any tick. */
    static ServerPlayer joined() {
        UUID id = UUID.randomUUID();
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), id);
        return new ServerPlayer(new Level(false), id);
    }

    /** A player after the first server tick, with a fresh body. */
    static ServerPlayer player() {
        ServerPlayer p = joined();
        p.tick();
        return p;
    }

    /** A player whose saved "firstaid" tag, written by body, has been loaded, then ticked once. */
    static ServerPlayer loaded(Consumer<CompoundTag> body) {
        ServerPlayer p = joined();
        CompoundTag tag = new CompoundTag();
        body.accept(tag);
        p.getPersistentData().m_128365_("firstaid", tag);
        post(new PlayerEvent.LoadFromFile(p));
        p.tick();
        return p;
    }

    static CompoundTag saved(Player p) {
        post(new PlayerEvent.SaveToFile(p));
        return p.getPersistentData().m_128469_("firstaid");
    }

    /** The saved hp of the given parts, summed. */
    static int hp(CompoundTag body, BodyPart... parts) {
        int sum = 0;
        for (BodyPart b : parts) sum += body.m_128451_(b + "_hp");
        return sum;
    }

    static void ticks(Player p, int n) { for (int i = 0; i < n; i++) p.tick(); }

    static Mob mob(Player p, double dy) {
        Mob mob = new Mob(p.m_9236_());
        mob.setPos(p.m_20185_(), p.m_20186_() + dy, p.m_20189_());
        return mob;
    }

    static boolean hit(LivingEntity p, String type, float amount, Entity attacker) {
        return p.m_6469_(new DamageSource(type, attacker, attacker), amount);
    }

    static double speed(LivingEntity p) { return p.m_21133_(Attributes.f_22279_); }

    static String lastMessage(Player p) {
        List<String> m = p.getMessages();
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    /** Right-clicks with one of the item in the main hand and ticks until its use is over; the ticks it took. */
    static int use(Player p, Item item) { return use(p, new ItemStack(item)); }

    static int use(Player p, ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.useItem(InteractionHand.MAIN_HAND);
        int t = 0;
        while (p.isUsingItem() && t < 400) { p.tick(); t++; }
        return t;
    }

    /** A player with a projectile lodged by an arrow hit. */
    static ServerPlayer lodged(Supplier<ServerPlayer> make) {
        return until(() -> {
            ServerPlayer p = make.get();
            p.m_6469_(new DamageSource("arrow", new AbstractArrow(p.m_9236_()), null), 4f);
            return p;
        }, p -> p.getMessages().stream().anyMatch(m -> m.startsWith("§4A projectile is lodged in your ")));
    }

    static GuiGraphics draw() {
        GuiGraphics gui = new GuiGraphics();
        post(new RenderGuiOverlayEvent.Post(gui));
        return gui;
    }

    static List<String> hud() { return draw().getTexts().stream().map(GuiGraphics.Text::text).toList(); }

    static void press(int key) {
        KeyMapping.set(key, true);
        post(new InputEvent.Key());
        KeyMapping.set(key, false);
    }

    /** Repeats a rolled action, each time afresh, until its outcome shows. */
    static <T> T until(Supplier<T> attempt, Predicate<T> shows) {
        for (int i = 0; i < 500; i++) {
            T result = attempt.get();
            if (shows.test(result)) return result;
        }
        return fail("the outcome never showed in 500 tries");
    }
}
