// Stand-in for DataFixerUpper, written from the mod's calls; not the library's code. Codecs here read and write Gson trees.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {}
