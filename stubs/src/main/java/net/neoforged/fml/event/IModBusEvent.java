// Stand-in for FML's IModBusEvent (stand-in host): marks events of a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
