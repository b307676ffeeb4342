// Stand-in for Forge's class loading with Mixin: defines the stand-in's and the mod's classes through Mixin's transformer.
package standin.launcher;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * Defines each class whose .class file lies under the root holding standin/launcher/Launcher.class
 * or the root holding META-INF/mods.toml, after passing its bytes through Mixin's transformer.
 * Names starting with this class's own name, and all other classes, go to the parent loader. Forge
 * instead loads mod classes through ModLauncher's transforming loader.
 */
public final class MixinLoader extends ClassLoader {
    private static MixinLoader instance;
    private final List<String> roots; // URL prefixes of the stand-in's and the mod's classes
    private final IMixinTransformer transformer;

    /** The one loader per process: Mixin starts once, with the configs that the mod's manifest names. */
    public static synchronized MixinLoader get() {
        if (instance == null) instance = new MixinLoader(MixinLoader.class.getClassLoader());
        return instance;
    }

    private MixinLoader(ClassLoader parent) {
        super("mixin", parent);
        // Set before Mixin starts, so that a call to get() while this constructor is still
        // running, as from Service.findClass, returns this loader instead of building a second
        // one.
        instance = this;
        roots = List.of(rootOf(parent, "standin/launcher/Launcher.class"), rootOf(parent, "META-INF/mods.toml"));
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // client and server in one process
        try (InputStream in = new URL(roots.get(1) + "META-INF/MANIFEST.MF").openStream()) { // the mod jar's manifest
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            if (configs != null) for (String name : configs.split(",")) Mixins.addConfiguration(name.trim());
        } catch (FileNotFoundException ignored) { // no manifest: no mixins
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        transformer = ((Service) MixinService.getService()).transformer();
    }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = name.startsWith(MixinLoader.class.getName()) ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || roots.stream().noneMatch(url.toString()::startsWith)) return getParent().loadClass(name);
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /**
     * Cuts the resource path off the end of its URL, leaving the root prefix that loadClass
     * compares class URLs against.
     */
    private static String rootOf(ClassLoader loader, String resource) {
        URL url = loader.getResource(resource);
        if (url == null) throw new IllegalStateException(resource + " is not on the class path");
        String s = url.toString();
        return s.substring(0, s.length() - resource.length());
    }

    /** The Mixin service for a plain class loader: class bytes and resources from the class path, classes from this loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        private final ClassLoader parent = Service.class.getClassLoader();

        @Override public String getName() { return "MinerVillagerLauncher"; }
        @Override public boolean isValid() { return true; }
        @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }
        @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_17; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return parent.getResourceAsStream(name); }
        IMixinTransformer transformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); } // offered by Mixin at start

        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, get()); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, get()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, parent); }

        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
        /**
         * runTransformers is ignored: the node is always read from the untransformed bytes on the
         * parent's class path.
         */
        @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
            try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, readerFlags);
                return node;
            }
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();
        private record Key(String name) implements IPropertyKey {}

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) values.getOrDefault(((Key) key).name, def); }
        @Override public String getPropertyString(IPropertyKey key, String def) { Object v = values.get(((Key) key).name); return v == null ? def : v.toString(); }
    }
}
