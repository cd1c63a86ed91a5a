// Stand-in (stubs/) for Minecraft's GuiGraphics: paints on an image at twice the GUI size and keeps
// the text it drew with its positions.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        canvas = image.createGraphics();
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> texts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        float[] a = pose.apply(x1, y1);
        float[] b = pose.apply(x2, y2);
        canvas.setColor(new Color(color, true));
        canvas.fillRect(Math.round(Math.min(a[0], b[0]) * 2), Math.round(Math.min(a[1], b[1]) * 2),
                Math.round(Math.abs(b[0] - a[0]) * 2), Math.round(Math.abs(b[1] - a[1]) * 2));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String plain = Font.strip(text);
        float[] at = pose.apply(x, y);
        // Minecraft's GuiGraphics keeps no record of drawn text; this list feeds texts().
        texts.add(plain + " at " + Math.round(at[0]) + " " + Math.round(at[1]));
        // As in Minecraft, a colour without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0)
            color |= 0xFF000000;
        canvas.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, Math.round(pose.scale() * 16)));
        int baseline = Math.round((at[1] + 7 * pose.scale()) * 2);
        if (shadow) {
            // The shadow is always dark grey, whereas Minecraft's is the text colour darkened to a
            // quarter.
            canvas.setColor(Color.DARK_GRAY);
            canvas.drawString(plain, Math.round(at[0] * 2) + 2, baseline + 2);
        }
        canvas.setColor(new Color(color, true));
        canvas.drawString(plain, Math.round(at[0] * 2), baseline);
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }
}
