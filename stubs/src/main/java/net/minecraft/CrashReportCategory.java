// Stand-in for Minecraft's CrashReportCategory: a titled list of named details.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final String title;
    private final Map<String, String> details = new LinkedHashMap<>();
    public CrashReportCategory(String title) { this.title = title; }
    /**
     * A null value is stored as "null", whereas Minecraft writes a marker text in its place.
     */
    public CrashReportCategory m_128159_(String name, Object value) { details.put(name, String.valueOf(value)); return this; }
    public Map<String, String> details() { return details; }
    @Override public String toString() { return "-- " + title + " --\n" + details; }
}
