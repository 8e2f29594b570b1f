/*
 * Reads the "commandDrops" config section into CommandDrop objects and fills one map for each of
 * tiers 1 to 3 from the lists under "pokelootDrops". Every load clears the previous results first,
 * so a reload reflects only the current config. Each count key under a drop becomes a CountDetails
 * holding an optional display message and command list.
 */
package com.dormetia.pixelmoncommanddrops.util;

import com.dormetia.pixelmoncommanddrops.Main;
import com.dormetia.pixelmoncommanddrops.items.CommandDrop;
import com.dormetia.pixelmoncommanddrops.items.CountDetails;
import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;

public class DropLoader {

    private HashMap<String, CommandDrop> commandDrops = new HashMap<>();
    /**
     * The three tier maps are created once and only cleared on reload, so references returned by
     * getCommandDrops(int) stay valid across reloads.
     */
    private HashMap<Integer, HashMap<String, CommandDrop>> commandDropTiers = new HashMap<>();
    private Main plugin;

    public DropLoader(Main plugin) {
        this.plugin = plugin;
        commandDropTiers.put(1, new HashMap<>());
        commandDropTiers.put(2, new HashMap<>());
        commandDropTiers.put(3, new HashMap<>());
    }

    public void loadCommandDrops() {
        clearCommandDrops();
        for (Object dropName : plugin.getConfig().getNode("commandDrops").getChildrenMap().keySet()) {
            ConfigurationNode commandDropNode = plugin.getConfig().getNode("commandDrops", dropName);
            // Configurate's getInt() returns 0 for a missing node, which makes the drop unlimited.
            int maxCount = commandDropNode.getNode("maxCount").getInt();
            CommandDrop commandDrop = new CommandDrop((String)dropName, maxCount);
            for (Object dropCount : commandDropNode.getNode("count").getChildrenMap().keySet()) {
                String count = (String)dropCount;
                // Count keys arrive as strings such as "5" and are converted with Integer.valueOf
                // below; a non-numeric key throws NumberFormatException.
                ConfigurationNode dropCountNode = plugin.getConfig().getNode("commandDrops", dropName, "count", dropCount);
                CountDetails countDetails = new CountDetails();
                // isVirtual is true when the key is absent from the config, in which case the
                // field is left unset.
                if (!dropCountNode.getNode("displayMessage").isVirtual()) {
                    String displayMessage = dropCountNode.getNode("displayMessage").getString();
                    countDetails.setDisplayMessage(displayMessage);
                }
                if (!dropCountNode.getNode("commands").isVirtual()) {
                    List<String> commands = new ArrayList<>();
                    try {
                        // If mapping fails, the empty list created above is kept.
                        commands = dropCountNode.getNode("commands").getList(TypeToken.of(String.class));
                    }
                    catch (ObjectMappingException e) {
                        e.printStackTrace();
                    }
                    countDetails.setCommands(commands);
                }
                commandDrop.getCountDetails().put(Integer.valueOf(count), countDetails);
            }
            commandDrops.put((String)dropName, commandDrop);
        }
        for (int tier = 1; tier <= 3; ++tier) {
            List<String> tierDropList = new ArrayList<>();
            try {
                tierDropList = plugin.getConfig().getNode("pokelootDrops", "tier" + tier).getList(TypeToken.of(String.class));
            }
            catch (ObjectMappingException e) {
                e.printStackTrace();
            }
            for (String dropName : tierDropList) {
                // Names in a tier list with no matching commandDrops entry are skipped; a drop
                // listed in several tiers shares one object across them.
                if (commandDrops.containsKey(dropName)) {
                    CommandDrop drop = commandDrops.get(dropName);
                    commandDropTiers.get(tier).put(dropName, drop);
                }
            }
        }
    }

    private void clearCommandDrops() {
        commandDrops.clear();
        for (HashMap<String, CommandDrop> tier : commandDropTiers.values()) {
            tier.clear();
        }
    }

    public HashMap<String, CommandDrop> getCommandDrops() {
        return commandDrops;
    }

    public HashMap<String, CommandDrop> getCommandDrops(int tier) {
        // Returns null for any tier other than 1, 2 or 3.
        return commandDropTiers.get(tier);
    }

    public CommandDrop getCommandDrop(String name) {
        return commandDrops.get(name);
    }

}
