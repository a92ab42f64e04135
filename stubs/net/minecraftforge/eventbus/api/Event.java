// Stand-in for Forge (stubs/, not Forge's code): an event posted on a bus.
package net.minecraftforge.eventbus.api;

public class Event {}
