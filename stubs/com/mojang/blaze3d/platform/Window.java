// Stand-in (stubs/) for Minecraft's Window: a fixed 480 x 270 GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() {
        return 480;
    }

    public int m_85446_() {
        return 270;
    }
}
