/*
 * Owns the in-memory map of per-player drop counters and persists it as one JSON file per player
 * under pixelmoncommanddrops/userdata. Each file holds a lootCount object of drop name to count,
 * plus lastKnownName when the player is online at save time. Loading reads every file in that
 * folder back into the same map, which the claim handler holds by reference.
 */
package com.dormetia.pixelmoncommanddrops.util;

import com.dormetia.pixelmoncommanddrops.Main;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class CounterLoader {

    /**
     * Keyed by player UUID, then by drop name; shared by reference with the claim handler.
     */
    private HashMap<UUID, HashMap<String, Integer>> playerCounters = new HashMap<>();

    public HashMap<UUID, HashMap<String, Integer>> getPlayerCounters() {
        return playerCounters;
    }

    public void saveCounters() {
        saveCountersToFile();
    }

    public void loadCounters() {
        loadCountersFromFile();
    }

    public void saveCountersToFile() {
        for (UUID playerUUID : playerCounters.keySet()) {
            Map<String, Object> playerDetails = new HashMap<>();
            // Only players currently online are found here; for others, lastKnownName is left out
            // of the file.
            EntityPlayerMP player = FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_177451_a(playerUUID);
            if (player != null) { playerDetails.put("lastKnownName", player.func_70005_c_()); }
            Map<String, Integer> lootCount = playerCounters.get(playerUUID);
            playerDetails.put("lootCount", lootCount);
            File userdataFolder = new File(Main.directory + File.separator + "pixelmoncommanddrops" + File.separator + "userdata");
            userdataFolder.mkdirs();
            File dropCounters = new File(userdataFolder.getPath() + File.separator + playerUUID.toString() + ".json");
            writeToFile(playerDetails, dropCounters);
        }
    }

    private void writeToFile(Map<String, Object> json, File file) {
        try {
            BufferedWriter writer = Files.newBufferedWriter(file.toPath());
            // Pretty printing makes the per-player files readable when edited by hand.
            Gson gson_pretty = new GsonBuilder().setPrettyPrinting().create();
            writer.write(gson_pretty.toJson(json));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadCountersFromFile() {
        File userdataFolder = new File(Main.directory + File.separator + "pixelmoncommanddrops" + File.separator + "userdata");
        userdataFolder.mkdirs();
        for (File file : userdataFolder.listFiles()) {
            // The file name minus ".json" must parse as a UUID; for example, "<uuid>.json" yields
            // that UUID.
            UUID playerUUID = UUID.fromString(file.getName().replace(".json", ""));
            HashMap<String, Integer> counters = new HashMap<>();
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                JsonObject playerDetails = new JsonParser().parse(reader).getAsJsonObject();
                JsonObject lootCount = playerDetails.getAsJsonObject("lootCount");
                for (Map.Entry<String, JsonElement> entry : lootCount.entrySet()) {
                    String lootName = entry.getKey();
                    int count = entry.getValue().getAsInt();
                    counters.put(lootName, count);
                }
                // Replaces any in-memory entry for this UUID; players without a file keep whatever
                // is already in the map.
                playerCounters.put(playerUUID, counters);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
