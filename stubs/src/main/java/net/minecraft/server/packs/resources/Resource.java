// Stand-in for Minecraft's Resource: one found resource that can be opened.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    public interface Opener { InputStream open() throws IOException; }
    private final Opener opener;
    public Resource(Opener opener) { this.opener = opener; }
    public InputStream m_215507_() throws IOException { return opener.open(); }
}
