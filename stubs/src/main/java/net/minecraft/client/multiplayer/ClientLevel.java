// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** The client's copy of a level: block changes and block entity data come from the server. */
public class ClientLevel extends Level {
    private final List<LocalPlayer> players = new ArrayList<>();

    public ClientLevel() { super(true); }

    @Override public List<LocalPlayer> players() { return players; }

    @Override public MapId getFreeMapId() { throw new UnsupportedOperationException("Map ids come from the server"); }
    @Override public void setMapData(MapId id, MapItemSavedData data) {}
    @Override public MapItemSavedData getMapData(MapId id) { return null; }
}
