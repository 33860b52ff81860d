// Stand-in for Minecraft 1.20.1's Level: always the server side here.
package net.minecraft.world.level;

public class Level {
    public boolean m_5776_() { return false; }
}
