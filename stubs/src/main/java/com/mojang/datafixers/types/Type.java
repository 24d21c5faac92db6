// Stand-in for DataFixerUpper, written from the mod's calls; not the library's code. Codecs here read and write Gson trees.
package com.mojang.datafixers.types;

/** A data-fixer type; the stand-in has none, so callers pass null. */
public abstract class Type<A> {}
