// Stand-in for Minecraft's ResourceProvider: finds a resource by id; the classpath form reads <root>/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> m_213713_(ResourceLocation id);
    default Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }
    default InputStream m_215592_(ResourceLocation id) throws IOException { return m_215593_(id).m_215507_(); }
    default BufferedReader m_215595_(ResourceLocation id) throws IOException {
        return new BufferedReader(new InputStreamReader(m_215592_(id), StandardCharsets.UTF_8));
    }
    static ResourceProvider classpath(String root) {
        return id -> {
            String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Uses this interface's class loader when the context loader is absent or lacks the
            // path; Minecraft's ResourceProvider has no classpath lookup.
            if (cl == null || cl.getResource(path) == null) cl = ResourceProvider.class.getClassLoader();
            ClassLoader loader = cl;
            return loader.getResource(path) == null ? Optional.empty() : Optional.of(new Resource(() -> {
                InputStream in = loader.getResourceAsStream(path);
                if (in == null) throw new FileNotFoundException(path);
                return in;
            }));
        };
    }
}
