// Stand-in for DataFixerUpper's Type (stand-in host): only named by BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
