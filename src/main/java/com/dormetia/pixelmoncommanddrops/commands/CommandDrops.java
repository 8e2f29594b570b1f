/*
 * Implements a server command named "commanddrops", with the alias "cdrops", that has reload,
 * list, reset and resetall subcommands. func_184881_a matches the first argument without regard to
 * case and checks a per-subcommand permission node, but only for player senders. It then validates
 * the argument count and calls a private handler. The handlers work through the Main instance:
 * reload delegates to Main.reload, list reads drop names from the drop loader, and the reset
 * handlers edit in place the per-player counter maps held by the counter loader.
 */
package com.dormetia.pixelmoncommanddrops.commands;

import com.dormetia.pixelmoncommanddrops.Main;
import com.dormetia.pixelmoncommanddrops.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class CommandDrops extends CommandBase {

	/**
	 * This is the base node; each check appends a suffix (".base", ".reload", ".list", ".reset",
	 * ".resetall"), giving for example "pixelmoncommanddrops.command.reload".
	 */
	private static final String PERMISSION = "pixelmoncommanddrops.command";
	
	/**
	 * Holds only "reload", and func_184883_a returns this same list whatever arguments it is
	 * given.
	 */
	private ArrayList<String> subCommands;
	Main plugin;
	
	public CommandDrops(Main plugin) {
		this.subCommands = new ArrayList<String>();
		this.plugin = plugin;
		
		subCommands.add("reload");
	}
	
	@Override
	public String func_71517_b() {
		return "commanddrops";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "commanddrops reload|reset|";
	}
	
	@Override
	public java.util.List<String> func_71514_a() {
        java.util.List<String> aliases = new ArrayList<String>();
        aliases.add("cdrops");
        return aliases;
    }
	
    /**
     * A sender that is not an EntityPlayerMP always passes; a player must pass hasPermission with
     * the ".base" node.
     */
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
    {
    	boolean hasPermission = true;
    	
    	if(sender instanceof EntityPlayerMP) {
	    	EntityPlayerMP player = (EntityPlayerMP) sender;
    		hasPermission = hasPermission(player, PERMISSION + ".base");
    	}
        return hasPermission;
    }
    
    @Override
	public java.util.List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
		return subCommands;
	}
    
    @Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
    	// Both an empty argument list and an unrecognised first word end up at sendUsage.
    	if(args.length == 0) {
    		this.sendUsage(sender);
    	} else {
    		boolean isPlayer = sender instanceof EntityPlayerMP;

    		if (args[0].equalsIgnoreCase("reload")) {
    			// Because && short-circuits, the cast runs only when isPlayer is true.
    			if(isPlayer && !hasPermission((EntityPlayerMP) sender, PERMISSION + ".reload")) {
    				sender.func_145747_a(noPermissionMessage());
    			} else {
    				this.commandReload(sender);
    			}
    		} else if (args[0].equalsIgnoreCase("list")) {
    			if(isPlayer && !hasPermission((EntityPlayerMP) sender, PERMISSION + ".list")) {
    				sender.func_145747_a(noPermissionMessage());
    			} else {
    				this.commandList(sender);
    			}
            } else if(args[0].equalsIgnoreCase("reset")) {
            	if(isPlayer && !hasPermission((EntityPlayerMP) sender, PERMISSION + ".reset")){
    				sender.func_145747_a(noPermissionMessage());
   			    } else {
   			    	// Accepts 2 or 3 arguments. ["reset","shiny"] gives drop "shiny" with a null
   			    	// target, meaning all players, and ["reset","shiny","Steve"] targets Steve; 1
   			    	// argument, or 4 or more, prints the usage line.
   			    	if(args.length <= 1 || args.length >= 4) {
   			    		sender.func_145747_a(TextUtils.formatText("Usage: /cdrops reset <drop> [player]"));
   			    	} else {
	   			    	String dropName = args[1];
	   			    	String targetPlayer = args.length == 3 ? args[2] : null ;
	   			    	this.commandReset(sender, dropName, targetPlayer);
   			    	}
   			    }
            } else if(args[0].equalsIgnoreCase("resetall")) {
            	if(isPlayer && !hasPermission((EntityPlayerMP) sender, PERMISSION + ".resetall")){
    				sender.func_145747_a(noPermissionMessage());
   			    } else {
   			    	// Accepts 1 or 2 arguments, where the optional second is the player name; 3 or
   			    	// more prints the usage line.
   			    	if(args.length >= 3) {
	   			    	sender.func_145747_a(TextUtils.formatText("Usage: /cdrops resetall [player]"));
   			    	} else {
   			    		String targetPlayer = args.length == 2 ? args[1] : null ;
		   			    this.commandResetAll(sender, targetPlayer);
   			    	}
   			    }
            } else {
            	this.sendUsage(sender);
            }
    	}
    }
    
	private boolean hasPermission(EntityPlayerMP player, String permission) {
		// Passes level 4 and the node to player.func_70003_b; on the CLIENT side the result is
		// always true.
		return player.func_70003_b(4, permission) || FMLCommonHandler.instance().getSide() == Side.CLIENT;
	}
	
    private TextComponentString noPermissionMessage() {
		return TextUtils.formatText(TextFormatting.RED, "You do not have permission to use this command");
    }
    
    /**
     * Sends one header line and four lines, one for each subcommand handled in the dispatch above.
     */
    private void sendUsage(ICommandSender sender) {
		sender.func_145747_a(TextUtils.formatText(TextFormatting.RED, 
				"Usage:"));
		sender.func_145747_a(TextUtils.formatText(TextFormatting.AQUA, 
				"- /cdrops reload ",
				TextFormatting.DARK_AQUA,
				"(Reloads config)"));
		sender.func_145747_a(TextUtils.formatText(TextFormatting.AQUA, 
				"- /cdrops list ",
				TextFormatting.DARK_AQUA,
				"(Get a list of all Command Drops)"));
		sender.func_145747_a(TextUtils.formatText(TextFormatting.AQUA, 
				"- /cdrops reset <drop> [player] ",
				TextFormatting.DARK_AQUA,
				"(Resets counter of a specific drop)"));
		sender.func_145747_a(TextUtils.formatText(TextFormatting.AQUA, 
				"- /cdrops resetall [player] ",
				TextFormatting.DARK_AQUA,
				"(Resets all drop counters)"));
    }
    
	/**
	 * The confirmation is given to the sender before plugin.reload runs, so it goes out even if
	 * the reload throws.
	 */
	private void commandReload(ICommandSender sender) {
		TextComponentString message = TextUtils.formatText(TextFormatting.GREEN, "[PixelmonCommandDrops] ", TextFormatting.YELLOW, "Config reloaded.");
		sender.func_145747_a(message);
		plugin.reload();
	}
	
	private void commandList(ICommandSender sender) {
		sender.func_145747_a(TextUtils.formatText(TextFormatting.GOLD, "||=====[ ", TextFormatting.GREEN, "Command Drops", TextFormatting.GOLD, " ]====="));
		// Names come from the key set of the same map that reset checks against, so the listed
		// names are exactly the ones reset accepts.
		for(String dropName : plugin.getCommandDropLoader().getCommandDrops().keySet()) {
			sender.func_145747_a(TextUtils.formatText(TextFormatting.GOLD, "|| ", TextFormatting.AQUA, "- " + dropName));
		}
	}
	
	private void commandReset(ICommandSender sender, String dropName, @Nullable String targetPlayer) {
		// The lookup also runs when targetPlayer is null; the branches below use targetPlayer to
		// tell "no name given" apart from "name given but not found".
		EntityPlayerMP player =  FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152612_a(targetPlayer);
		// The drop name is checked first, so a bad drop name is reported even when the player name
		// is also wrong.
		boolean validDropName = plugin.getCommandDropLoader().getCommandDrops().containsKey(dropName);
		if(!validDropName) {
			sender.func_145747_a(TextUtils.formatText(TextFormatting.RED, "Invalid drop name! Use /cdrops list for a list of drops"));
		} else if(player == null && targetPlayer != null) {
			sender.func_145747_a(TextUtils.formatText(TextFormatting.RED, "No player found by the name ", TextFormatting.YELLOW, targetPlayer));
		} else {
			// The message is extended below with the target part and a closing ".", so it reads
			// for example "[PixelmonCommandDrops] Reset counter of drop shiny for Steve."
			TextComponentString message = TextUtils.formatText(TextFormatting.GREEN, "[PixelmonCommandDrops]", TextFormatting.YELLOW, " Reset counter of drop ", TextFormatting.AQUA, dropName);
			if(player != null) {
				UUID playerUUID = player.func_110124_au();
				HashMap<String, Integer> counters = plugin.getDropCounterLoader().getPlayerCounters().get(playerUUID);
				// Sets the count to 0 rather than removing the key; this method changes only the
				// in-memory map and saves nothing.
				counters.put(dropName, 0);
				message.func_150257_a(TextUtils.formatText(TextFormatting.YELLOW, " for " + player.func_70005_c_()));
			} else {
				HashMap<UUID, HashMap<String,Integer>> playerCounters = plugin.getDropCounterLoader().getPlayerCounters();
				// With no target, each per-player map held by the counter loader gets this drop
				// set to 0.
				for(HashMap<String, Integer> counters : playerCounters.values()) {
					counters.put(dropName, 0);
				}
				message.func_150257_a(TextUtils.formatText(TextFormatting.YELLOW, " for all players"));
			}
			message.func_150257_a(TextUtils.formatText(TextFormatting.YELLOW, "."));
			sender.func_145747_a(message);
		}
	}
	
	/**
	 * Unlike commandReset, it clears whole maps, removing every drop key instead of zeroing a
	 * single drop, and it has no drop-name check.
	 */
	private void commandResetAll(ICommandSender sender, @Nullable String targetPlayer) {
		EntityPlayerMP player =  FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152612_a(targetPlayer);
		
		if(player == null && targetPlayer != null) {
			sender.func_145747_a(TextUtils.formatText(TextFormatting.RED, "No player found by the name ", TextFormatting.YELLOW, targetPlayer));
		} else {
			TextComponentString message = TextUtils.formatText(TextFormatting.GREEN, "[PixelmonCommandDrops]", TextFormatting.YELLOW, " All Command Drop counters have been reset");
			if(player != null) {
				UUID playerUUID = player.func_110124_au();
				HashMap<String, Integer> counters = plugin.getDropCounterLoader().getPlayerCounters().get(playerUUID);
				counters.clear();
				message.func_150257_a(TextUtils.formatText(TextFormatting.YELLOW, " for " + player.func_70005_c_()));
			} else {
				HashMap<UUID, HashMap<String,Integer>> playerCounters = plugin.getDropCounterLoader().getPlayerCounters();
				// With no target, every per-player map held by the counter loader is emptied.
				for(HashMap<String, Integer> counters : playerCounters.values()) {
					counters.clear();
				}
			}
			message.func_150257_a(TextUtils.formatText(TextFormatting.YELLOW, "."));
			sender.func_145747_a(message);
		}
	}
}
