// Stand-in for the EvteTo game-mode mod's API (mod id evteto_game_mode), for running EvteTo
// Economy without that mod. The host starts and ends a PvE match, as the mod's own match would.
package com.evteto.gamemode.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class EvteToGameModeApi {
    private static final Set<MinecraftServer> PVE_MATCHES = Collections.newSetFromMap(new WeakHashMap<>());

    private EvteToGameModeApi() {
    }

    public static boolean isPveMatchActive(Level level) {
        return level instanceof ServerLevel serverLevel && isPveMatchActive(serverLevel.m_7654_());
    }

    public static boolean isPveMatchActive(MinecraftServer server) {
        return PVE_MATCHES.contains(server);
    }

    public static void startPveMatch(MinecraftServer server) {
        PVE_MATCHES.add(server);
    }

    public static void endPveMatch(MinecraftServer server) {
        PVE_MATCHES.remove(server);
    }
}
