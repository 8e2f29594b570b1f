/*
 * Sets up the mod through the Forge lifecycle. preInit records the parent of the config directory
 * and loads the HOCON config. postInit builds the drop and counter loaders, takes a snapshot of
 * Pixelmon's three tier drop lists, registers the event listeners, and then appends the configured
 * command drops to those tiers. The snapshot in defaultTierDrops is what lets reload restore the
 * tiers before re-adding drops, so saveDefaultTierDrops must run before registerCommandDrops.
 * serverStarting registers the command, which calls back into reload and the loader getters.
 */
package com.dormetia.pixelmoncommanddrops;

import com.dormetia.pixelmoncommanddrops.commands.CommandDrops;
import com.dormetia.pixelmoncommanddrops.events.PokelootClaimEvent;
import com.dormetia.pixelmoncommanddrops.events.WorldSaveEvent;
import com.dormetia.pixelmoncommanddrops.items.CommandDrop;
import com.dormetia.pixelmoncommanddrops.util.CounterLoader;
import com.dormetia.pixelmoncommanddrops.util.DropLoader;
import com.dormetia.pixelmoncommanddrops.util.config.ConfigUpdater;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.entities.npcs.registry.DropItemRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventHandler;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * With acceptableRemoteVersions set to "*", Forge accepts connections from clients that have any
 * version of this mod, or none at all.
 */
@Mod(modid = Main.MODID, name = Main.NAME, version = Main.VERSION, acceptableRemoteVersions = "*")
public class Main {
	public static final String NAME = "PixelmonCommandDrops";
	public static final String MODID = "pixelmoncommanddrops";
	public static final String VERSION = "1.12.2-1.0.0";
	public static final String AUTHORS[] = {"ModAuthor"};

	@Mod.Instance(value = MODID)
	public static Main instance;
	private static Logger logger = LogManager.getLogger(MODID);
	/**
	 * Set in preInit to the parent of Forge's config directory; loadConfig builds its path from
	 * it, so it must be set before any config load.
	 */
	public static String directory;
	private ConfigurationLoader<CommentedConfigurationNode> configLoader;
	private ConfigurationNode rootNode;
	private DropLoader dropLoader;
	private CounterLoader counterLoader;
	/**
	 * Holds copies of Pixelmon's tier lists under keys 1 to 3, taken before any command drop is
	 * added; it stays empty until postInit runs.
	 */
	private HashMap<Integer,List<ItemStack>> defaultTierDrops = new HashMap<Integer,List<ItemStack>>();

	@EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		Main.directory = event.getModConfigurationDirectory().getParent();
		this.loadConfig();
	}

	@EventHandler
	public void init(FMLInitializationEvent event) {
		
	}

	@EventHandler
	public void postInit(FMLPostInitializationEvent event) {
		this.dropLoader = new DropLoader(this);
		this.counterLoader = new CounterLoader();
		this.dropLoader.loadCommandDrops();
		this.counterLoader.loadCounters();
		// The snapshot is taken after the loaders run but before registerCommandDrops appends to
		// the registry, so it holds only the items that were already in the registry.
		this.saveDefaultTierDrops();
		this.registerEvents();
		this.registerCommandDrops();
	}
	
	@EventHandler
    public void serverStarting(FMLServerStartingEvent event)
    {
        event.registerServerCommand(new CommandDrops(this));
    }

	private void registerEvents() {
		Pixelmon.EVENT_BUS.register(new PokelootClaimEvent(this));
		MinecraftForge.EVENT_BUS.register(new WorldSaveEvent(this));
	}

	/**
	 * Needs postInit to have run first, because it uses dropLoader and the defaultTierDrops
	 * entries. Restoring the tiers first removes the command drops added by the previous load;
	 * without that step, each reload would append another copy of every drop. Counters are not
	 * reloaded here, so in-memory counts carry over.
	 */
	public void reload() {
		this.resetTierDrops();
		this.loadConfig();
		this.dropLoader.loadCommandDrops();
		this.registerCommandDrops();
	}

	private void loadConfig() {
		// With directory "/srv/mc" and '/' as the separator, this gives
		// "/srv/mc/config/pixelmoncommanddrops.conf".
		File configFile = new File(directory + File.separator + "config" + File.separator + MODID + ".conf");
		
		//Updates config if needed before loading it.
		ConfigUpdater configUpdater = new ConfigUpdater();
		configUpdater.checkUpdate(configFile.toPath());
		
		//Loads main config file.
		configLoader = HoconConfigurationLoader.builder().setFile(configFile).build();
		// On IOException only the stack trace is printed, and rootNode keeps its earlier value,
		// which is null on the first load.
		try {
			rootNode = configLoader.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public ConfigurationNode getConfig() {
		return rootNode;
	}

	public DropLoader getCommandDropLoader() {
		return dropLoader;
	}
	
	public CounterLoader getDropCounterLoader() {
		return this.counterLoader;
	}
	
	private void saveDefaultTierDrops() {
		List<ItemStack> tier1Drops = new ArrayList<ItemStack>();
		// Copies the items one by one into a new list, so clearing the registry list later does
		// not empty the snapshot.
		for(ItemStack item : DropItemRegistry.tier1) {
			tier1Drops.add(item);
		}
		defaultTierDrops.put(1, tier1Drops);
		List<ItemStack> tier2Drops = new ArrayList<ItemStack>();
		for(ItemStack item : DropItemRegistry.tier2) {
			tier2Drops.add(item);
		}
		defaultTierDrops.put(2, tier2Drops);
		List<ItemStack> tier3Drops = new ArrayList<ItemStack>();
		for(ItemStack item : DropItemRegistry.tier3) {
			tier3Drops.add(item);
		}
		defaultTierDrops.put(3, tier3Drops);
	}
	
	/**
	 * Clears the lists in place and refills them from the snapshot, so the registry list objects
	 * stay the same and any other holder of those references sees the restored contents.
	 */
	private void resetTierDrops() {
		DropItemRegistry.tier1.clear();
		DropItemRegistry.tier2.clear();
		DropItemRegistry.tier3.clear();
		DropItemRegistry.tier1.addAll(this.defaultTierDrops.get(1));
		DropItemRegistry.tier2.addAll(this.defaultTierDrops.get(2));
		DropItemRegistry.tier3.addAll(this.defaultTierDrops.get(3));
	}

	/**
	 * For each of tiers 1, 2 and 3, appends drop.getItem() of every command drop in that tier to
	 * the matching registry list, with no check for duplicates.
	 */
	private void registerCommandDrops() {
		for(CommandDrop drop : dropLoader.getCommandDrops(1).values()) {
			DropItemRegistry.tier1.add(drop.getItem());
		}
		for(CommandDrop drop : dropLoader.getCommandDrops(2).values()) {
			DropItemRegistry.tier2.add(drop.getItem());
		}
		for(CommandDrop drop : dropLoader.getCommandDrops(3).values()) {
			DropItemRegistry.tier3.add(drop.getItem());
		}
	}

	public Logger getLogger() {
		return logger;
	}
}
