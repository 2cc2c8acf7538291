// Stand-in for Minecraft's Options: the client's options (here the brightness, 0 to 1 by default).
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> gamma = new OptionInstance<>("options.gamma", OptionInstance.UnitDouble.INSTANCE, 0.5);

    public OptionInstance<Double> gamma() {
        return gamma;
    }
}
