// Stand-in for Forge's Side (the host), so the mod runs without Forge.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
