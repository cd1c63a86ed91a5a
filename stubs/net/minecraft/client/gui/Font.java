// Stand-in (stubs/) for Minecraft's Font: every character is 6 px wide; § codes take no room.
package net.minecraft.client.gui;

public class Font {

    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }

    public int m_92895_(String text) {
        String plain = strip(text);
        return plain.codePointCount(0, plain.length()) * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth)
            end++;
        return text.substring(0, end);
    }
}
