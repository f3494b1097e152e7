// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.searchtree;

import java.util.List;

public interface SearchTree<T> {
    List<T> m_6293_(String text);
}
