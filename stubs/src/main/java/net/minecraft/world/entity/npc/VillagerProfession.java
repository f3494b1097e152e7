// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.npc;

/** The professions that the stand-in's trades use. */
public record VillagerProfession(String name) {
    public static final VillagerProfession FARMER = new VillagerProfession("farmer");
    public static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");
    public static final VillagerProfession SHEPHERD = new VillagerProfession("shepherd");
    public static final VillagerProfession ARMORER = new VillagerProfession("armorer");
    public static final VillagerProfession LEATHERWORKER = new VillagerProfession("leatherworker");
}
