// Stand-in for Fabric Loader's mixin bootstrap: a Java agent that weaves the configs named in fabric.mod.json.
package standin.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class MixinAgent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "standin/agent/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        boolean client = "client".equals(args);
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", AgentService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? Side.CLIENT : Side.SERVER);
        // Only fabric.mod.json files on the system classpath are read here; Fabric Loader also
        // finds mods in the mods folder.
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonElement mixins;
            try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mixins = JsonParser.parseReader(in).getAsJsonObject().get("mixins");
            }
            if (mixins == null) continue;
            for (JsonElement e : mixins.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                    if (env.equals(client ? "server" : "client")) continue;
                    Mixins.addConfiguration(o.get("config").getAsString());
                } else Mixins.addConfiguration(e.getAsString());
            }
        }
        Method go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        go.setAccessible(true);
        go.invoke(null, Phase.INIT);
        go.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixer = ((AgentService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (name == null || loader == null || redefined != null) return null;
                for (String p : SKIP) if (name.startsWith(p)) return null;
                try {
                    String n = name.replace('/', '.');
                    byte[] out = mixer.transformClassBytes(n, n, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // A weaving error is printed and the class loads unwoven, whereas Fabric
                    // Loader lets such an error fail the class load.
                    System.err.println("[mixin agent] " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
