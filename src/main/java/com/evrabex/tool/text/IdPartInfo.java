/*
 * Draws a text part whose color comes from id1 instead of the color argument. The top byte of id1
 * selects the rule and the low 24 bits hold an RGB value.
 */
package com.evrabex.tool.text;

import com.evrabex.adapter.Debug;

import javax.microedition.lcdui.Graphics;

/**
 * 物品 或者 技能专用
 */
public class IdPartInfo extends PartInfo {

    public int id1;

    public int id2;

    @Override
    public PartInfo copyNew() {
        // Carries over only the two ids, not the text or placement.
        IdPartInfo copy = new IdPartInfo();
        copy.id1 = this.id1;
        copy.id2 = this.id2;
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
        Debug.w("colortype:" + id1);
        // Both type 99 and type 98 take the low 24 bits as the color; for example, 0x63FF0000
        // draws red. Any other type, including a negative one from a high top bit, draws in 0.
        int colorType = ((id1 & 0xff000000) >> 24);
        int innerColor = 0;
        // 99:品质颜色
        if (colorType == 99) {
            innerColor = (id1 & 0x00ffffff);
        }
        // 98:自定义颜色
        else if (colorType == 98) {
            innerColor = (id1 & 0x00ffffff);
        }
        Debug.w("color:" + innerColor);
        g.setColor(innerColor);
        g.drawString(s, ox, y, anchor);
    }

}
