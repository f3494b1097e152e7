// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.components;

public class EditBox {
    private String value = "";

    public String m_94155_() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
