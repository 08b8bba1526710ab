/*
 * Draws item text in a color chosen by quality, where id1 values 1 to 5 give white, green, cyan,
 * magenta and yellow. Any other id1 keeps the color argument, and id3 is copied but not read when
 * drawing.
 */
package com.evrabex.tool.text;

import javax.microedition.lcdui.Graphics;

/**
 * 物品 或者 技能专用
 */
public class PropsPartInfo extends PartInfo {

    /** 物品品质 */
    public byte id1;

    public int id2;

    /** 物品颜色 */
    public short id3 = -1;

    @Override
    public PartInfo copyNew() {
        // Carries all three ids into the copy, but no text or placement.
        PropsPartInfo copy = new PropsPartInfo();
        copy.id1 = this.id1;
        copy.id2 = this.id2;
        copy.id3 = this.id3;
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
        // The quality color overrides the argument only for 1 to 5; for example, id1 3 draws
        // 0x00ffff, while id1 0 uses the caller's color.
        switch (id1) {
            case 1:
                color = 0xffffff;
                break;
            case 2:
                color = 0x00ff66;
                break;
            case 3:
                color = 0x00ffff;
                break;
            case 4:
                color = 0xff33ff;
                break;
            case 5:
                color = 0xffff00;
                break;
        }
        g.setColor(color);
        g.drawString(s, ox, y, anchor);
    }
}
