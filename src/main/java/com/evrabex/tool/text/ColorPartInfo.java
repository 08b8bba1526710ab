/*
 * Draws a text part in its own stored color rather than the color argument. Both draw paths place
 * the text like PartInfo: centred in boundsW when partPosition is 1, otherwise at partOffX from x.
 * copyNew copies only color, so the copy starts with no text or placement.
 */
package com.evrabex.tool.text;

import com.evrabex.adapter.Debug;

import javax.microedition.lcdui.Graphics;

public class ColorPartInfo extends PartInfo {

    public int color;

    @Override
    public PartInfo copyNew() {
        ColorPartInfo copy = new ColorPartInfo();
        copy.color = this.color;
        return copy;
    }

    @Override
    void draw(Graphics g, int x, int y, int color, int boundsW) {
        String s = partText;
        int ox, anchor;
        if (partPosition == 1) {
            ox = x + (boundsW >> 1);
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else {
            ox = x + partOffX;
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.setColor(this.color);
        g.drawString(s, ox, y, anchor);
    }

    @Override
    void drawInCount(Graphics g, int x, int y, int color, int boundsW, int draw, int count) {
        String s = partText;
        int ox, anchor;
        if (partPosition == 1) {
            ox = x + (boundsW >> 1);
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else {
            ox = x + partOffX;
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.setColor(this.color);
        Debug.w("color:" + this.color);
        // draw characters are already shown and count is the limit. If this part would pass the
        // limit, only its first count-draw characters are drawn; for example, draw 8 and count 10
        // with 5-character text draws 2.
        if (s.length() + draw > count) {
            g.drawString(s.substring(0, (count - draw)), ox, y, anchor);
        } else {
            g.drawString(s, ox, y, anchor);
        }
    }

}
