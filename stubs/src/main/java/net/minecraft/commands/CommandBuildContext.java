// Stand-in for Minecraft's CommandBuildContext: handed to command registration (the mod does not use it).
package net.minecraft.commands;

public class CommandBuildContext {
}
