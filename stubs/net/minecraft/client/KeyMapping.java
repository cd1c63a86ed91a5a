// Stand-in (stubs/) for Minecraft's KeyMapping: a named key in a category, counting its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    /**
     * The type here and the scancode in m_90832_ are ignored, unlike Minecraft.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean m_90832_(int keysym, int scancode) {
        return keysym == key;
    }

    public void click(int key) {
        if (key == this.key)
            clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0)
            return false;
        clickCount--;
        return true;
    }
}
