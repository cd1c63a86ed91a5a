// Stand-in (stubs/) for Minecraft's Gui: the held-item name shows for 40 ticks after the selected
// slot changes.
package net.minecraft.client.gui;

public class Gui {
    private int toolHighlightTimer;
    private int lastSelected;

    public void tick(int selected) {
        if (selected != lastSelected)
            toolHighlightTimer = 40;
        else if (toolHighlightTimer > 0)
            toolHighlightTimer--;
        lastSelected = selected;
    }

    public boolean showsItemName() {
        return toolHighlightTimer > 0;
    }
}
