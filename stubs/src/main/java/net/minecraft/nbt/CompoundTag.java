// Stand-in for Minecraft's CompoundTag (stand-in host): named values in memory.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps raw values in an ordered map rather than tags; getList ignores its element type, which the
 * game checks, and putValue has no game counterpart.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public void putInt(String key, int value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, (int) value); }
    public void putString(String key, String value) { values.put(key, value); }

    public Tag put(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    /** Stand-in: keeps any value (e.g. a stack's components) as it is. */
    public void putValue(String key, Object value) { values.put(key, value); }
    public Object getValue(String key) { return values.get(key); }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public byte getByte(String key) { return (byte) getInt(key); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public Tag get(String key) { return values.get(key) instanceof Tag t ? t : null; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }
    public boolean contains(String key) { return values.containsKey(key); }
}
