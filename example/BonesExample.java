// The start: a short run of the bones mod in the stand-in of Minecraft 1.20.1 and Forge 47
// (stubs/). It plays the host's part, as the game's client with its integrated server in one
// process would, and prints what the player sees. Not part of the mod jar.
import java.util.UUID;

import com.example.bones.bones;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class BonesExample {
    public static void main(String[] args) {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new bones(context);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        context.getModEventBus().post(keys);
        System.out.println("Keys: " + keys.getMappings().size() + " registered");

        UUID id = UUID.randomUUID();
        ServerPlayer player = new ServerPlayer(new Level(false), id);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), id);
        Mob zombie = new Mob(player.m_9236_());
        player.tick();
        for (int hit = 0; hit < 3; hit++) {
            player.m_6469_(new DamageSource("mob", zombie, zombie), 3f);
            for (int t = 0; t < 20; t++) player.tick();
        }
        for (int t = 0; t < 100; t++) player.tick();

        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui));
        System.out.printf("Health: %.1f of %.1f%n", player.m_21223_(), player.m_21233_());
        System.out.println("Chat:");
        player.getMessages().forEach(m -> System.out.println("  " + m));
        System.out.println("HUD:");
        gui.getTexts().forEach(t -> System.out.println("  " + t.text()));
    }
}
