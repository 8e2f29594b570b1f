// Stand-in for Forge's WorldEvent (the host), so the mod runs without Forge.
package net.minecraftforge.event.world;

import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {

    public static class Save extends WorldEvent {
    }
}
