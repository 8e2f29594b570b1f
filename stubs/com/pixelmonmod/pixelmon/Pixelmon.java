// Stand-in for Pixelmon's main class (the host), so the mod runs without Pixelmon.
package com.pixelmonmod.pixelmon;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class Pixelmon {

    public static final EventBus EVENT_BUS = new EventBus();
}
