package com.evteto.economy.recipe;

/**
 * An evteto_economy recipe that EconomyRuntimeRecipes adds to or removes from the players' recipe
 * books.
 */
public interface EconomyRecipeBookEntry {
    boolean enabledInRecipeBook();
}
