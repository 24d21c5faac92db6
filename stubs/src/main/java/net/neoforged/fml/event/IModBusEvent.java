// Stand-in for NeoForge 21.1, written from the mod's calls; not NeoForge's code.
package net.neoforged.fml.event;

/** An event posted on a mod's own bus. */
public interface IModBusEvent {}
