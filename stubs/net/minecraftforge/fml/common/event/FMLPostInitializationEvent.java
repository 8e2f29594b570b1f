// Stand-in for Forge's FMLPostInitializationEvent (the host), so the mod runs without Forge.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
