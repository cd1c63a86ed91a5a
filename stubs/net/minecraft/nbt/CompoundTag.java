// Stand-in (stubs/) for Minecraft's CompoundTag: named values, printed as {Key:value,...}.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void m_128344_(String key, byte value) {
        tags.put(key, value);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    @Override
    public String toString() {
        // Strings are quoted without escaping, unlike Minecraft's SNBT, which escapes quotes and
        // backslashes.
        return tags.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof String ? "\"" + e.getValue() + "\""
                        : e.getValue() instanceof Byte ? e.getValue() + "b" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
