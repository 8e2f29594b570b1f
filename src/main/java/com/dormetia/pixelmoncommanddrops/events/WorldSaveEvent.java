/*
 * Writes all players' drop counters to disk through the plugin's counter loader whenever Forge
 * fires a world save event.
 */
package com.dormetia.pixelmoncommanddrops.events;

import com.dormetia.pixelmoncommanddrops.Main;

import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class WorldSaveEvent {

    private Main plugin;

    public WorldSaveEvent(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Counters are persisted as often as the server saves worlds, not when they change.
     */
    @SubscribeEvent
    public void onWorldSave(WorldEvent.Save e) {
        plugin.getDropCounterLoader().saveCountersToFile();
    }

}
