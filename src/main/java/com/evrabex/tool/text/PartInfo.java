/*
 * Holds one run of text in a laid-out block, with its placement and drawing. Every draw variant
 * computes the same anchor: centred in boundsW when partPosition is 1, otherwise left-aligned at x
 * plus partOffX, top-aligned in both cases. Subclasses override copyNew and the five-argument draw
 * to carry extra fields or choose their own color. The length helpers measure partText in a given
 * font.
 */
package com.evrabex.tool.text;

import android.graphics.Paint;

import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PartInfo {

    public String partText;
    public byte partPosition;// 1居中, 其他左对齐
    public int partOffX;
    public boolean partNewLine;

    public int vipLevel = 0;// vip等级 Vip用

    /**
     * Returns a blank instance: the copy has null text and default placement, since none of these
     * fields are carried over.
     */
    public PartInfo copyNew() {
        return new PartInfo();
    }

    void draw(Graphics g, int x, int y, int color, int boundsW) {
        String s = partText;
        int ox, anchor;
        if (partPosition == 1) {
            // The centre point is half of boundsW past x; for example, x 10 and boundsW 200 give
            // 110 with an HCENTER anchor.
            ox = x + (boundsW >> 1);
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else {
            ox = x + partOffX;
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.setColor(color);
        g.drawString(s, ox, y, anchor);
    }

    void draw(Graphics g, int x, int y, int color, int boundsW, Paint paint) {
        String s = partText;
        int ox, anchor;
        if (partPosition == 1) {
            ox = x + (boundsW >> 1);
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else {
            ox = x + partOffX;
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        // Draws with the alpha taken from paint combined with the color argument.
        g.setAlphaColor(paint.getAlpha(), color);
        g.drawString(s, ox, y, anchor);
    }

    /**
     * draw is the number of characters already shown before this part and count is the total
     * limit. count-draw must stay between 0 and the text length for the substring to succeed.
     */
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
        g.setColor(color);
        if (s.length() + draw > count) {
            g.drawString(s.substring(0, (count - draw)), ox, y, anchor);
        } else {
            g.drawString(s, ox, y, anchor);
        }
    }

    public int getCharCount() {
        return partText.length();
    }

    /**
     * Returns the width of one character in the given font; index must lie within partText.
     */
    public int getCharWidth(int index, Font font) {
        return font.charWidth(partText.charAt(index));
    }

    int getLength(Font font) {
        return SimpleUtil.getStringLength(partText, font);
    }

}
