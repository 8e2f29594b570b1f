// Stand-in for Minecraft 1.12.2's dedicated server with Forge and Pixelmon (the host): loads the
// @Mod classes as Forge does, then reads console lines from standard input.
// Usage: MinecraftServer <game directory> <@Mod class>...
package net.minecraft.server;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PokeLootEvent;
import com.pixelmonmod.pixelmon.config.PixelmonBlocks;
import com.pixelmonmod.pixelmon.entities.npcs.registry.DropItemRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

public class MinecraftServer implements ICommandSender {

    private final PlayerList playerList = new PlayerList();
    private final ServerCommandManager commandManager = new ServerCommandManager(this);

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        FMLCommonHandler.instance().setMinecraftServerInstance(server);
        Object[] events = {new FMLPreInitializationEvent(new File(args[0], "config")), new FMLInitializationEvent(),
                new FMLPostInitializationEvent(), new FMLServerStartingEvent(server)};
        Object[] mods = new Object[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            mods[i - 1] = loadMod(Class.forName(args[i]));
        }
        for (Object event : events) {
            for (Object mod : mods) {
                for (Method method : mod.getClass().getMethods()) {
                    if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(mod, event);
                    }
                }
            }
        }
        System.out.println("Done: the server has started");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // join, as, tab, loot and save-all are console lines of this stub only; the real server
        // has no join or loot command and gets players and chest opens from the game.
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.handleConsoleLine(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // Posts one WorldEvent.Save with no world on stop, whereas the real server posts one for
        // each loaded world.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Save());
        System.out.println("Stopped");
    }

    /** Creates the @Mod class and sets its static @Mod.Instance field, as Forge does. */
    private static Object loadMod(Class<?> modClass) throws ReflectiveOperationException {
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(null, mod);
            }
        }
        return mod;
    }

    private void handleConsoleLine(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length >= 2) {
            // "op" gives level 4 and anything else 0, instead of levels read from the server's ops
            // list.
            playerList.join(new EntityPlayerMP(words[1], words.length == 3 && words[2].equals("op") ? 4 : 0));
            System.out.println(words[1] + " joined the game");
        } else if (words[0].equals("as") && words.length == 3) {
            commandManager.func_71556_a(onlinePlayer(words[1]), words[2]);
        } else if (words[0].equals("tab") && words.length >= 2) {
            System.out.println("Completions: " + commandManager.getTabCompletions(line.substring(4)));
        } else if (words[0].equals("loot") && words.length == 3) {
            loot(onlinePlayer(words[1]), words[2]);
        } else if (words[0].equals("save-all")) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Save());
            System.out.println("Saved the game");
        } else if (!line.isEmpty()) {
            commandManager.func_71556_a(this, line);
        }
    }

    private EntityPlayerMP onlinePlayer(String name) {
        EntityPlayerMP player = playerList.func_152612_a(name);
        if (player == null) {
            throw new IllegalArgumentException("no player online named " + name);
        }
        return player;
    }

    /** The player opens a PokéLoot chest of the given kind: poke, ultra or master. */
    private void loot(EntityPlayerMP player, String kind) {
        ItemStack drop;
        TileEntity chest;
        if (kind.equals("master")) {
            drop = DropItemRegistry.getTier3Drop();
            chest = new TileEntity(PixelmonBlocks.masterChest);
        } else if (kind.equals("ultra")) {
            drop = DropItemRegistry.getTier2Drop();
            chest = new TileEntity(PixelmonBlocks.ultraChest);
        } else {
            drop = DropItemRegistry.getTier1Drop();
            chest = new TileEntity(PixelmonBlocks.pokeChest);
        }
        PokeLootEvent.Drop event = new PokeLootEvent.Drop(player, chest, drop);
        if (!Pixelmon.EVENT_BUS.post(event)) {
            // Prints the drop rather than putting it in the player's inventory as Pixelmon does.
            System.out.println(player.func_70005_c_() + " received " + event.getDrop().func_82833_r());
        }
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    /** getCommandManager */
    public ServerCommandManager func_71187_D() {
        return commandManager;
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        System.out.println(message.func_150260_c());
    }
}
