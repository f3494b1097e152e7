// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    /**
     * Seeded with 0, so each run rolls the same trades; the game's level random is unseeded.
     */
    public final RandomSource random = RandomSource.m_216335_(0L);

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    public Iterable<Entity> m_8583_() {
        return entities;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }
}
