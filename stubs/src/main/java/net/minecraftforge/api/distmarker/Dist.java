// Stand-in for Forge 47.3 (Minecraft 1.20.1), for running EvteTo Economy without it.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
