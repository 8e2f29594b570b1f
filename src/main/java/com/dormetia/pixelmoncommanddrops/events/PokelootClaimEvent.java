/*
 * Handles Pixelmon's PokeLoot drop event by turning specially named items into configured chat
 * messages and server commands. The handler picks a tier from the chest's block and re-rolls the
 * drop from DropItemRegistry until canReceive accepts it. If the final item's display name carries
 * the "CommandDrop: " prefix, the normal drop is cancelled and giveDropToPlayer runs that drop's
 * messages and commands instead. The per-player counters are the counter loader's own map, so
 * increments made here are what that loader later writes to disk. canReceive must run first
 * because it creates the counter entry that giveDropToPlayer reads and increments.
 */
package com.dormetia.pixelmoncommanddrops.events;

import com.dormetia.pixelmoncommanddrops.Main;
import com.dormetia.pixelmoncommanddrops.items.CommandDrop;
import com.dormetia.pixelmoncommanddrops.items.CountDetails;
import com.dormetia.pixelmoncommanddrops.util.ExtraMath;
import com.pixelmonmod.pixelmon.api.events.PokeLootEvent;
import com.pixelmonmod.pixelmon.config.PixelmonBlocks;
import com.pixelmonmod.pixelmon.entities.npcs.registry.DropItemRegistry;

import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class PokelootClaimEvent {

    /**
     * Player UUID to (drop name to claim count), taken by reference from the counter loader so
     * world saves see every change made here.
     */
    private HashMap<UUID, HashMap<String, Integer>> playerCounters;
    private Main plugin;
    /**
     * Section sign that Minecraft reads as the start of a formatting code.
     */
    private static final char COLOR_CHAR = '\u00A7';

    public PokelootClaimEvent(Main plugin) {
        this.plugin = plugin;
        this.playerCounters = plugin.getDropCounterLoader().getPlayerCounters();
    }

    @SubscribeEvent
    public void onPokeLootDrop(PokeLootEvent.Drop e) {
        EntityPlayerMP player = e.player;
        // Any chest that is neither ultra nor master counts as tier 1; the three values match the
        // cases in reRoll.
        int tier = 1;
        if (e.chest.func_145838_q() == PixelmonBlocks.ultraChest) {
            tier = 2;
        }
        if (e.chest.func_145838_q() == PixelmonBlocks.masterChest) {
            tier = 3;
        }

        // Keep re-rolling until the drop is one the player has not maxed out
        while (!canReceive(player, e.getDrop())) {
            // Replacements come from the same tier's registry, so a refused drop is swapped for
            // another drop of equal tier.
            e.setDrop(reRoll(tier));
        }

        String itemDisplay = e.getDrop().func_82833_r();
        if (itemDisplay.contains("CommandDrop: ")) {
            // The prefix is 13 characters, so a display name of "CommandDrop: heal" yields the
            // drop name "heal".
            int nameStart = "CommandDrop: ".length();
            String commandDropName = itemDisplay.substring(nameStart);
            CommandDrop commandDrop = plugin.getCommandDropLoader().getCommandDrop(commandDropName);
            giveDropToPlayer(player, commandDrop);
            // Cancelling keeps the marker item itself from being handed out on top of the
            // commands.
            e.setCanceled(true);
        }
    }

    /**
     * Increments the player's counter, then applies the details under key 0 followed by those
     * whose key equals the new count; on a third claim, keys 0 and 3 both run.
     */
    private void giveDropToPlayer(EntityPlayerMP player, CommandDrop commandDrop) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        HashMap<String, Integer> counters = playerCounters.get(player.func_110124_au());
        int count = counters.get(commandDrop.getDropName());
        // Incremented before use, so the first claim counts as 1 and never matches key 0 a second
        // time.
        count++;
        counters.put(commandDrop.getDropName(), count);

        // Key 0 holds the message and commands applied on every claim.
        CountDetails count0 = commandDrop.getCountDetails().get(0);
        if (count0 != null) {
            String displayMessage = count0.getDisplayMessage();
            if (displayMessage != null) {
                // Placeholders go in before Math(...) is evaluated, so an expression like
                // Math({count}*10) becomes 30 on the third claim.
                displayMessage = replacePlaceholders(displayMessage, player.func_70005_c_(), count);
                displayMessage = evaluateMath(displayMessage);
                TextComponentString coloredMessage = new TextComponentString(translateAlternateColorCodes('&', displayMessage));
                player.func_145747_a(coloredMessage);
            }
            for (String rawCommand : count0.getCommands()) {
                String command = replacePlaceholders(rawCommand, player.func_70005_c_(), count);
                command = evaluateMath(command);
                // Commands are dispatched with the server as sender, not the player.
                server.func_71187_D().func_71556_a(server, command);
            }
        }
        // Milestone details for this exact count; counts with no configured key give null and are
        // skipped.
        CountDetails countCurrent = commandDrop.getCountDetails().get(count);
        if (countCurrent != null) {
            String displayMessage = countCurrent.getDisplayMessage();
            if (displayMessage != null) {
                displayMessage = replacePlaceholders(displayMessage, player.func_70005_c_(), count);
                displayMessage = evaluateMath(displayMessage);
                TextComponentString coloredMessage = new TextComponentString(translateAlternateColorCodes('&', displayMessage));
                player.func_145747_a(coloredMessage);
            }
            for (String rawCommand : countCurrent.getCommands()) {
                String command = replacePlaceholders(rawCommand, player.func_70005_c_(), count);
                command = evaluateMath(command);
                server.func_71187_D().func_71556_a(server, command);
            }
        }
    }

    private String replacePlaceholders(String string, String playerName, int count) {
        // Replaces every occurrence of each placeholder, not just the first.
        return string.replace("{player}", playerName).replace("{count}", String.valueOf(count));
    }

    /**
     * Replaces each "Math(...)" with its integer result, working left to right, and leaves the
     * rest of the text unchanged. A Math(...) nested in another is replaced first.
     */
    private String evaluateMath(String string) {
        if (string.contains("Math(")) {
            int mathStart = string.indexOf("Math(");
            // For "give Math(2*(3+1)) x" this leaves "(2*(3+1)) x", which starts at the opening
            // parenthesis.
            String subString = string.substring(mathStart).replaceFirst("Math", "");
            int mathEnd = 0;
            int nestLevel = 0;
            // Counts characters until the parentheses balance; for "(2*(3+1))" the depth returns
            // to zero at the ninth character, so mathEnd is 9.
            for (char c : subString.toCharArray()) {
                mathEnd++;
                if (c == '(') { nestLevel++; }
                if (c == ')') { nestLevel--; }
                if (nestLevel == 0) { break; }
            }
            String mathString = subString.substring(0, mathEnd);
            // The recursive call resolves any Math(...) inside the expression before
            // ExtraMath.eval sees it.
            int value = ExtraMath.eval(evaluateMath(mathString));
            // Quoting is needed because the parentheses and operators in the expression are regex
            // metacharacters.
            String regex = Pattern.quote("Math" + mathString);
            string = string.replaceFirst(regex, String.valueOf(value));
            // Later Math(...) occurrences are handled by recursing on the updated string, which
            // gives the left-to-right order.
            if (string.contains("Math(")) { string = evaluateMath(string); }
            return string;
        }

        return string;
    }

    /**
     * Items without the prefix are always accepted; a maxCount of 0 or less means unlimited. Also
     * creates the player's counter entry as a side effect.
     */
    private boolean canReceive(EntityPlayerMP player, ItemStack drop) {
        boolean canReceive = true;
        String itemDisplay = drop.func_82833_r();
        if (itemDisplay.contains("CommandDrop: ")) {
            int nameStart = "CommandDrop: ".length();
            String commandDropName = itemDisplay.substring(nameStart);
            CommandDrop commandDrop = plugin.getCommandDropLoader().getCommandDrop(commandDropName);
            createCounter(player, commandDropName);
            int maxCount = commandDrop.getMaxCount();
            if (maxCount > 0) {
                HashMap<String, Integer> counters = playerCounters.get(player.func_110124_au());
                int count = counters.get(commandDropName);
                // With maxCount 3, a player whose count is already 3 is refused and the caller
                // re-rolls.
                if (count >= maxCount) {
                    canReceive = false;
                }
            }
        }
        return canReceive;
    }

    /**
     * Returns null for any tier outside 1 to 3.
     */
    private ItemStack reRoll(int tier) {
        ItemStack reRoll = null;
        if (tier == 1) {
            reRoll = DropItemRegistry.getTier1Drop();
        }
        if (tier == 2) {
            reRoll = DropItemRegistry.getTier2Drop();
        }
        if (tier == 3) {
            reRoll = DropItemRegistry.getTier3Drop();
        }
        return reRoll;
    }

    private void createCounter(EntityPlayerMP player, String commandDropName) {
        // Creates both map levels as needed and starts a new drop at 0, leaving existing counts
        // untouched.
        if (!playerCounters.containsKey(player.func_110124_au())) {
            playerCounters.put(player.func_110124_au(), new HashMap<>());
        }
        HashMap<String, Integer> counters = playerCounters.get(player.func_110124_au());
        if (!counters.containsKey(commandDropName)) {
            counters.put(commandDropName, 0);
        }
    }

    /**
     * Replaces the alternate character with the section sign wherever a code character follows it,
     * lowercasing the code: "&Ahi" becomes "§ahi". The loop stops one short of the end, so a
     * trailing alternate character stays as it is.
     */
    private static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

}
