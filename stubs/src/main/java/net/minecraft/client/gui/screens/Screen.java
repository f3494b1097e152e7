// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    /** True when the click was handled. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
