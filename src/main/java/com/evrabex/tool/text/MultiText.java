/*
 * Turns marked-up strings into lines of typed parts and draws them, line by line or as a
 * character-limited reveal. parse and parseBugleTip split the input on "/m". stringToMultiText
 * turns each segment's COL, ID, IMG and PROPS tags into PartInfo subclasses, plus joins the
 * segments, then '&' escapes are removed, parts are wrapped to the width by character or by word,
 * and "/c" centering is applied. indexOf and parseMask share the static indexOfMatches scratch
 * array, so every parseMask call must directly follow a successful indexOf with the same
 * delimiters. checkWord, bqCount and bqPosition are static too, so all instances share them.
 */
package com.evrabex.tool.text;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MultiText {
	/**
	 * Each array lists the delimiters of one tag in the order they must appear; the fields lie
	 * between consecutive delimiters and the display text lies between the last two.
	 */
	private static final String[] COLOR_MATCHES = new String[] { "<COL=", "|", ">" };
	private static final String[] ID_MATCHES = new String[] { "<ID=", "|", "|", ">" };
	private static final String[] IMG_MATCHES = new String[] { "<IMG=", "|", ">" };
	// <PROPS=type|id|key|text>
	private static final String[] PROPS_MATCHES = new String[] { "<PROPS=", "|", "|", "|", ">" };
	static final byte IMG_GOLD = 0;
	public static final char ESCAPE_CHAR = '&';
	public static final String HCENTER = "/c";
	public static final String STR_ENTER = "/m";
	static final byte MASK_COLOR = 0;
	static final byte MASK_ID = 1;
	static final byte MASK_IMG = 2;
	static final byte MASK_PROPS = 3;
	static final byte POSITION_HCENTER = 1;
	/**
	 * Start index of each delimiter found by the last successful indexOf call; size 5 fits the
	 * longest tag, PROPS.
	 */
	private static int[] indexOfMatches = new int[5];
	/**
	 * Picks formatForWords (true) or format (false) in both parse methods.
	 */
	private	static boolean checkWord = false;
	private short propsKey = -1;

	/**
	 * Set to count/2 at the end of each stringToMultiText call, which equals the number of '<' in
	 * the last segment parsed. Two '<' give count 5, so bqCount is 2.
	 */
	private static int bqCount;
	/**
	 * Offsets just past each IMG tag, relative to the "/m" segment that holds the tag rather than
	 * to the whole input; parseBugleTip clears the list first.
	 */
	private static ArrayList<Integer> bqPosition = new ArrayList<Integer>();


	public static ArrayList<Integer> getBqPosition() {
		return bqPosition;
	}

	public static void setBqPosition(ArrayList<Integer> bqPosition) {
		MultiText.bqPosition = bqPosition;
	}

	public static void setBqCount(int bqCount) {
		MultiText.bqCount = bqCount;
	}

	/**
	 * Looks only at the first line: the scan stops at the first later part flagged as a new line.
	 * Returns the key field of the first PROPS part, or -1 if there is none.
	 */
	public short getPropsKey() {
		short key = -1;
		for (int iPart = 0; iPart < partsCount; iPart++) {
			if (iPart != 0 && partsInfo[iPart].partNewLine) {
				break;
			}
			if (partsInfo[iPart] instanceof PropsPartInfo) {
				key = ((PropsPartInfo) partsInfo[iPart]).id3;
				break;
			}
		}
		return key;
	}
	
	/**
	 * Same first-line scan as getPropsKey, but returns the id field of the first PROPS part, or
	 * -1.
	 */
	public int getPropsId() {
		int propsId = -1;
		for (int iPart = 0; iPart < partsCount; iPart++) {
			if (iPart != 0 && partsInfo[iPart].partNewLine) {
				break;
			}
			if (partsInfo[iPart] instanceof PropsPartInfo) {
				propsId = ((PropsPartInfo) partsInfo[iPart]).id2;
				break;
			}
		}
		return propsId;
	}

	
	/**
	 * Two divisions by 100 give jinbi / 10000 for non-negative input. 123456 gives 1234, then 12,
	 * and the result is "12<IMG=0|a>". Values below 10000 give an empty string.
	 */
	public static String getJinbiString(int jinbi) {
		int yinbi = (jinbi - jinbi % 100) / 100;
		int gold = (yinbi - yinbi % 100) / 100;
		StringBuffer jinbiStr = new StringBuffer();
		if (gold > 0) {
			jinbiStr.append(gold).append(IMG_MATCHES[0]).append(IMG_GOLD);
			jinbiStr.append(IMG_MATCHES[1]);
			jinbiStr.append("a");
			jinbiStr.append(IMG_MATCHES[2]);
		} 
		return jinbiStr.toString();
	}


	/**
	 * Finds every delimiter in order, each search starting just past the previous match. A match
	 * preceded by '&' is skipped and the search resumes one character later. Returns true only
	 * when all delimiters are found, leaving their start indexes in indexOfMatches. Example:
	 * "<COL=0xff0000|red>" records 0, 13 and 17.
	 */
	private static boolean indexOf(String source, int offset, String[] matches) {
		int fromIndex = offset;
		int matchIndex = 0;
		matchLabel:
		while (matchIndex < matches.length) {
			int index = -1;
			while (true) {
				index = source.indexOf(matches[matchIndex], fromIndex);
				if (index != -1 && index > 0 && source.charAt(index - 1) == ESCAPE_CHAR) {
					fromIndex = ++index;
					continue;
				}
				if (index != -1) {
					indexOfMatches[matchIndex] = index;
					index += matches[matchIndex].length();
					fromIndex = index;
					if (matchIndex == matches.length - 1) {
						return true;
					}
					matchIndex++;
					continue matchLabel;
				} else {
					break matchLabel;
				}
			}
		}
		return false;
	}

	/**
	 * Left-pads the hex digits to six and prefixes "0x", so 0xFF becomes "0x0000ff". Longer values
	 * are kept whole.
	 */
	public static String convertColor(int col) {
		StringBuffer sColor = new StringBuffer();
		sColor.append(Integer.toHexString(col));
		int length = sColor.length();
		for (int i = length; i < 6; i++) {
			sColor.insert(0, '0');
		}
		sColor.insert(0, 'x');
		sColor.insert(0, '0');
		return sColor.toString();
	}

	/**
	 * Drops the first two characters (the "0x" written by convertColor) and parses the rest as
	 * hex. A short or unparsable string, or one above int range, gives white.
	 */
	private static int getColor(String color) {
		int col = 0xFFFFFF;
		try {
			col = Integer.parseInt(color.substring(2), 16);
		} catch (Exception e) {
		}
		return col;
	}
	/**
	 * str is inserted as is, so a '>' inside it ends the tag early on parsing unless it is
	 * preceded by '&'.
	 */
	public static String getColorString(String color, String str) {
		StringBuffer sb = new StringBuffer();
		sb.append(COLOR_MATCHES[0]).append(color).append(COLOR_MATCHES[1]).append(str).append(COLOR_MATCHES[2]);
		return sb.toString();
	}
	public static String getColorString(String color, int value) {
		return getColorString(color, "" + value);
	}
	public static String getColorString(int color, String str) {
		return getColorString(convertColor(color), str);
	}

	/**
	 * Sums the widths of every part across all lines.
	 */
	public int getLength(Font font) {
		int length = 0;
		for (int iPart = 0; iPart < partsCount; iPart++) {
			length += partsInfo[iPart].getLength(font);
		}
		return length;
	}

	/**
	 * A line runs from its first part up to the next part flagged as a new line. The partsCount
	 * check keeps an empty text from indexing the zero-length linesIndex.
	 */
	public int getLineLength(int iLine, Font font) {
		int iPart;
		int length = 0;

		if (partsCount > 0) {
			int beginPart = linesIndex[iLine];
			for (iPart = beginPart; iPart < partsCount; iPart++) {
				if (iPart != beginPart && partsInfo[iPart].partNewLine) {
					break;
				}
				length += partsInfo[iPart].getLength(font);
			}
		}
		return length;
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getBqCount() {
		return bqCount;
	}

	/**
	 * Every part gets the same x and y. Placement within the line is left to each part's draw,
	 * which receives lineWidth.
	 */
	public void drawLine(Graphics g, int iLine, int x, int y,
			int defaultColor, Paint paint) {
		int iPart;
		int beginPart = linesIndex[iLine];

		for (iPart = beginPart; iPart < partsCount; iPart++) {
			if (iPart != beginPart && partsInfo[iPart].partNewLine) {
				break;
			}
			partsInfo[iPart].draw(g, x, y, defaultColor, lineWidth, paint);
		}
	}
	public void drawLine(Graphics g, int iLine, int x, int y, int defaultColor) {
		int iPart;
		int beginPart = linesIndex[iLine];

		for (iPart = beginPart; iPart < partsCount; iPart++) {
			if (iPart != beginPart && partsInfo[iPart].partNewLine) {
				break;
			}
			partsInfo[iPart].draw(g, x, y, defaultColor, lineWidth);
		}
	}
	
	public void drawLine(Graphics g, int iLine, int x, int y, int defaultColor,
			int type) {
		int iPart;
		int beginPart = linesIndex[iLine];

		for (iPart = beginPart; iPart < partsCount; iPart++) {
			if (iPart != beginPart && partsInfo[iPart].partNewLine) {
				break;
			}
			// The caller's font is saved and restored around each part, so type 7 never changes
			// the font outside this call.
			Font font= g.getFont();
			// type 7 is drawn with the bugle font
			if(type==7){
				g.setFont(SimpleUtil.BUGLE_FONT);
			}
			partsInfo[iPart].draw(g, x, y, defaultColor, lineWidth);
			g.setFont(font);
		}
	}

	/**
	 * Note the argument order: this overload takes lineHeight before defaultColor, while the one
	 * below takes defaultColor first.
	 */
	public int draw(Graphics g, int x, int y, int lineHeight, int defaultColor) {
		return draw(g, x, y, 0, getLineCount(), defaultColor, lineHeight);
	}
	public int draw(Graphics g, int x, int y, int defaultColor, int lineHeight,
			int type) {
		return draw(g, x, y, 0, getLineCount(), defaultColor, lineHeight,
				type);
	}
	public int draw(Graphics g, int x, int y, int beginLine, int maxLineCount,
			int defaultColor, int lineHeight) {
		for (int iLine = beginLine; iLine < beginLine + maxLineCount
				&& iLine < lineCount; iLine++) {
			drawLine(g, iLine, x, y, defaultColor);
			y += lineHeight;
		}
		return y;
	}
	public int draw(Graphics g, int x, int y, int beginLine, int maxLineCount,
			int defaultColor, int lineHeight,int type) {
		for (int iLine = beginLine; iLine < beginLine + maxLineCount
				&& iLine < lineCount; iLine++) {
			drawLine(g, iLine, x, y, defaultColor,type);
			y += lineHeight;
		}
		return y;
	}
	
	public int draw(Graphics g, int x, int y, int defaultColor, int lineHeight,Paint paint) {
		return draw(g, x, y, 0, getLineCount(), defaultColor, lineHeight,paint);
	}
	public int draw(Graphics g, int x, int y, int beginLine, int maxLineCount, int defaultColor,
			int lineHeight,Paint paint) {
		for (int iLine = beginLine; iLine < beginLine + maxLineCount
				&& iLine < lineCount; iLine++) {
			drawLine(g, iLine, x, y, defaultColor,paint);
			y += lineHeight;
		}
		return y;
	}

	/**
	 * Reveals text up to a running character total. Before each part it returns if totalCount + 1
	 * >= count, so count 1 draws nothing. Each drawn part gets totalCount and count, so it can cut
	 * itself short. y advances only after a line is finished.
	 */
	public void drawInCount(Graphics g, int x, int y, int lineHeight,
			int defaultColor, int count) {

		int totalCount = 0;
		for (int iLine = 0; iLine < lineCount; iLine++) {
			int beginPart = linesIndex[iLine];
			int iPart;

			for (iPart = beginPart; iPart < partsCount; iPart++) {
				if (totalCount + 1 >= count) {
					return;
				}
				if (iPart != beginPart && partsInfo[iPart].partNewLine) {
					break;
				}
				partsInfo[iPart].drawInCount(g, x, y, defaultColor, lineWidth,
						totalCount, count);
				totalCount += partsInfo[iPart].getCharCount();
			}
			y += lineHeight;
		}
	}

	public int getLineCharCount(int iLine) {
		int iPart;
		int charCount = 0;
		
		if (partsCount > 0) {
			int beginPart = linesIndex[iLine];
			for (iPart = beginPart; iPart < partsCount; iPart++) {
				if (iPart != beginPart && partsInfo[iPart].partNewLine) {
					break;
				}
				charCount += partsInfo[iPart].getCharCount();
			}
		}
		return charCount;
	}
	/**
	 * Adds getLineLength over all lines, which totals the same widths as getLength.
	 */
	public int getLinesLength(Font font){
		int length=0;
		for(int i=0;i<lineCount;i++){
			length+=getLineLength(i,font);
		}
		return length;
	}
	public int getLinesCharCount(){
		int length=0;
		for(int i=0;i<lineCount;i++){
			length+=getLineCharCount(i);
		}
		return length;
	}
	/**
	 * length is only the capacity: it sizes partsInfo and linesIndex (every line starts with at
	 * least one part), and both counters then restart at 0.
	 */
	private MultiText(int length) {
		partsCount = length;
		partsInfo = new PartInfo[partsCount];
		linesIndex = new int[partsCount];
		partsCount = 0;
		lineCount = 0;
	}

	private void addPartInfo(PartInfo partInfo) {
		partsInfo[partsCount] = partInfo;
		if (partInfo.partNewLine || lineCount == 0) {
			linesIndex[lineCount] = partsCount;
			lineCount++;
		}
		partsCount++;
	}

	/**
	 * Precondition: indexOf has just filled indexOfMatches for these matches. Text between offset
	 * and the tag becomes a plain part. Returns the offset just past the tag. If a field fails to
	 * parse, an empty part is added in the tag's place, and the offset still moves past the tag.
	 */
	private static int parseMask(String source, int offset, byte state,
			String[] matches, MultiText multiText) {
		String text = "";
		boolean isNewLine = false;

		// A tag or text at the very start of a segment begins a new line. Only the first part
		// added here takes that flag.
		if (offset == 0) {
			isNewLine = true;
		}
		if (offset != indexOfMatches[0]) {
			PartInfo partInfo = new PartInfo();
			partInfo.partText = source
					.substring(offset, indexOfMatches[0]);
			partInfo.partOffX = 0;
			partInfo.partNewLine = isNewLine;
			isNewLine = false;
			multiText.addPartInfo(partInfo);
		}
		if (state == MASK_COLOR) {
			try {
				text = source.substring(indexOfMatches[1]
						+ matches[1].length(), indexOfMatches[2]);
				String color = source.substring(indexOfMatches[0]
						+ matches[0].length(), indexOfMatches[1]);
				ColorPartInfo partInfo = new ColorPartInfo();
				partInfo.partText = text;
				partInfo.partNewLine = isNewLine;
				partInfo.color = getColor(color);
				offset = indexOfMatches[2] + matches[2].length();
				multiText.addPartInfo(partInfo);
			} catch (Exception e) {
				ColorPartInfo partInfo = new ColorPartInfo();
				partInfo.partText = "";
				partInfo.partNewLine = isNewLine;
				partInfo.color = 0;
				multiText.addPartInfo(partInfo);
			}
		} else if (state == MASK_ID) {
			try {
				text = source.substring(indexOfMatches[2]
						+ matches[2].length(), indexOfMatches[3]);
				String color = source.substring(indexOfMatches[0]
						+ matches[0].length(), indexOfMatches[1]);
				String type = source.substring(indexOfMatches[1]
						+ matches[1].length(), indexOfMatches[2]);
				IdPartInfo partInfo = new IdPartInfo();
				partInfo.partText = text;
				partInfo.partNewLine = isNewLine;
				// Both ID fields must be decimal ints; a NumberFormatException leads to the empty
				// fallback part below.
				partInfo.id1 = Integer.parseInt(color);
				partInfo.id2 = Integer.parseInt(type);
				offset = indexOfMatches[3] + matches[3].length();
				multiText.addPartInfo(partInfo);
			} catch (Exception e) {
				IdPartInfo partInfo = new IdPartInfo();
				partInfo.partText = "";
				partInfo.partNewLine = isNewLine;
				partInfo.id1 = 0;
				partInfo.id2 = 0;
				offset = indexOfMatches[3] + matches[3].length();
				multiText.addPartInfo(partInfo);
			}
		} else if (state == MASK_IMG) {
			try {
				text = source.substring(indexOfMatches[1]
						+ matches[1].length(), indexOfMatches[2]);
				String imgType = source.substring(indexOfMatches[0]
						+ matches[0].length(), indexOfMatches[1]);
				ImgPartInfo partInfo = new ImgPartInfo();
				partInfo.partText = text;
				partInfo.partNewLine = isNewLine;
				partInfo.imgtype = Integer.parseInt(imgType);
				offset = indexOfMatches[2] + matches[2].length();
				multiText.addPartInfo(partInfo);
			} catch (Exception e) {
				ImgPartInfo partInfo = new ImgPartInfo();
				partInfo.partText = "";
				partInfo.partNewLine = isNewLine;
				partInfo.imgtype = 0;
				offset = indexOfMatches[2] + matches[2].length();
				multiText.addPartInfo(partInfo);
			}
		} else if (state == MASK_PROPS) {
			try {
				text = source.substring(indexOfMatches[3]
						+ matches[3].length(), indexOfMatches[4]);
				// PROPS fields parse as byte, int and short in that order; any overflow or
				// non-number jumps to the fallback.
				byte type = Byte.parseByte(source.substring(
						indexOfMatches[0] + matches[0].length(),
						indexOfMatches[1]));
				int id = Integer.parseInt(source.substring(indexOfMatches[1]
						+ matches[1].length(), indexOfMatches[2]));
				short key=Short.parseShort(source.substring(indexOfMatches[2]
				        + matches[2].length(), indexOfMatches[3]));
				offset = indexOfMatches[4] + matches[4].length();
				PropsPartInfo partInfo = new PropsPartInfo();
				partInfo.partText = text;
				partInfo.partNewLine = isNewLine;
				partInfo.id1 = type;
				partInfo.id2 = id;
				partInfo.id3 = key;
				multiText.addPartInfo(partInfo);
			} catch (Exception e) {
				PropsPartInfo partInfo = new PropsPartInfo();
				partInfo.partText = "";
				// Unlike the other fallbacks, this one never starts a new line.
				partInfo.partNewLine = false;
				partInfo.id1 = 0;
				partInfo.id2 = 0;
				partInfo.id3 = 0;
				offset = indexOfMatches[4] + matches[4].length();
				multiText.addPartInfo(partInfo);
			}
		}
		return offset;
	}

	/**
	 * deleteCharAt shifts the rest left while iChar still advances, so the character after a
	 * removed '&' is kept. "a&&b" becomes "a&b". This runs after tag parsing, because indexOf
	 * needs the '&' to skip escaped delimiters.
	 */
	private void removeEscapeChar() {
		int iChar;
		StringBuffer removed;
		for (int iPart = 0; iPart < partsCount; iPart++) {
			removed = new StringBuffer(partsInfo[iPart].partText);
			for (iChar = 0; iChar < removed.length(); iChar++) {
				if (removed.charAt(iChar) == ESCAPE_CHAR) {
					removed.deleteCharAt(iChar);
				}
			}
			partsInfo[iPart].partText = removed.toString();
		}
	}

	/**
	 * Runs after wrapping, so "/c" still counted toward width during wrapping. Only the wrapped
	 * line that starts with the "/c" part is centered, from that part up to the next new-line
	 * part.
	 */
	private void parsePosition() {
		for (int iPart = 0; iPart < partsCount; iPart++) {
			if (partsInfo[iPart].partText.length() >= HCENTER.length()) {
				boolean isEquals = true;
				for (int i = 0, length = HCENTER.length(); i < length; i++) {
					if (partsInfo[iPart].partText.charAt(i)!=HCENTER.charAt(i)) {
						isEquals=false;
						break;
					}
				}
				if (isEquals) {
					partsInfo[iPart].partText = partsInfo[iPart].partText.substring(HCENTER.length());
					partsInfo[iPart].partPosition = 1;
					for (int i = iPart + 1; i < partsCount; i++) {
						if (partsInfo[i].partNewLine) {
							break;
						}
						partsInfo[i].partPosition = 1;
					}
				}
			}
		}
	}

	/**
	 * Splits text into tokens: each run before a space, each space on its own, and the final
	 * character on its own. "ab cd" gives "ab", " ", "c", "d". The tokens joined give back the
	 * input, and an empty string gives no tokens.
	 */
	private ArrayList<String> searchWord(String str){
		Debug.e("MultiText.  str ="+str);
		int offset=0;
		String ch;
		ArrayList<String> word=new ArrayList<String>();
		for(int i=0;i<str.length();i++){
			ch=""+str.charAt(i);
			if(str.charAt(i)==' '||i==str.length()-1){
				if(i>offset){
					String str_word=str.substring(offset, i);
					word.add(str_word);
					Debug.i("MultiText.  word ="+str_word+" off="+offset);
				}
				word.add(ch);
				Debug.i("MultiText  temp="+ch);
				offset=i+1;
			}
		}
		return word;
	}
	/**
	 * Two passes. The first counts the output parts to size the new MultiText: one per source part
	 * plus one per wrap. The second builds the parts. A token wraps when the line width plus the
	 * token would reach width. A token wider than width is never split.
	 */
	private MultiText formatForWords(Font font, int width){
        ArrayList<String> word=new ArrayList<String>();
		int partCount, i, j, count, charWidth;
		int offX,totalWidth;
		boolean isNewLine;
		PartInfo partInfo;
		String text;
		partCount = totalWidth = 0;
		for (i = 0; i < partsCount; i++) {
			word=searchWord(partsInfo[i].partText);
			partCount++;
			if (partsInfo[i].partNewLine) {
				totalWidth = 0;
			}
			count=word.size();

			for (j = 0; j < count; j++) {
				charWidth=SimpleUtil.getStringLength(word.get(j),font);
				if (totalWidth + charWidth < width) {
					totalWidth += charWidth;
				} else {
					partCount++;
					totalWidth = charWidth;
				}
			}
		}
		Debug.i("MultiText.  partcount ="+partCount);
		MultiText multiText = new MultiText(partCount);
		// offX is where the next output part starts on the current line: the width reached by the
		// previous part, or 0 after a wrap or a new line.
		offX=totalWidth = 0;
		for (i = 0; i < partsCount; i++) {
			word=searchWord(partsInfo[i].partText);
			partCount++;
			if (partsInfo[i].partNewLine) {
				// An empty source part yields no tokens, so a blank line would vanish without this
				// explicit empty part.
				if(partsInfo[i].partText.length()==0){
					partInfo = new PartInfo();
					partInfo.partText = "";
					partInfo.partOffX = 0;
					partInfo.partNewLine = true;
					multiText.addPartInfo(partInfo);
				}
				offX = totalWidth = 0;
			}
			StringBuffer sbWord=new StringBuffer();
			count=word.size();
            for (j = 0; j < count; j++) {
            	charWidth = SimpleUtil.getStringLength(word.get(j),font);
				Debug.i("MultiText.  str ="+word.get(j)+"   charwidth ="+charWidth);
				if (totalWidth + charWidth < width) {
					sbWord.append(word.get(j));
					Debug.i("MultiText.  append str ="+word.get(j));
					totalWidth += charWidth;
				} else {
					// A piece placed at offX 0 opens a new line; a piece continuing the current
					// line does not.
					isNewLine = offX == 0;
					text=sbWord.toString();
					Debug.i("MultiText.  str ="+text);
					partInfo = partsInfo[i].copyNew();
					partInfo.partText = text;
					partInfo.partOffX = offX;
					partInfo.partNewLine = isNewLine;
					multiText.addPartInfo(partInfo);
					offX = 0;
					sbWord=new StringBuffer();
					sbWord.append(word.get(j));
					partCount++;
					totalWidth = charWidth;
				}
				if (j == count-1) {
					isNewLine = (offX == 0);
					text=sbWord.toString();
					Debug.i("MultiText.  last str ="+text);
					partInfo = partsInfo[i].copyNew();
					partInfo.partText = text;
					partInfo.partOffX = offX;
					partInfo.partNewLine = isNewLine;
					multiText.addPartInfo(partInfo);
					offX = totalWidth;
				}

			}
		}
		return multiText;
	}
	/**
	 * Same two-pass scheme as formatForWords, but breaks at any character by getCharWidth. With
	 * width 50 and 10-pixel characters, "abcdefg" at a line start yields "abcd" and then "efg",
	 * both new lines, and leaves offX at 30 for the next source part.
	 */
	private MultiText format(Font font, final int width) {
		int partCount, i, j, charWidth;
		int beginChar;
		PartInfo partInfo;
		boolean isNewLine;
		String text;

		partCount = 0;
		int offX = 0;
		int totalWidth = 0;
		for (i = 0; i < partsCount; i++) {
			partCount++;
			if (partsInfo[i].partNewLine) {
				totalWidth = 0;
			}
			int length = partsInfo[i].partText.length();
			for (j = 0; j < length; j++) {
				charWidth = partsInfo[i].getCharWidth(j, font);
				if (totalWidth + charWidth < width) {
					totalWidth += charWidth;
				} else {
					partCount++;
					totalWidth = charWidth;
				}
			}
		}
		MultiText multiText = new MultiText(partCount);
		offX = totalWidth = beginChar = 0;
		for (i = 0; i < partsCount; i++) {
			partCount++;
			if (partsInfo[i].partNewLine) {
				if(partsInfo[i].partText.length()==0){
					partInfo = new PartInfo();
					partInfo.partText = "";
					partInfo.partOffX = 0;
					partInfo.partNewLine = true;
					multiText.addPartInfo(partInfo);
				}
				offX = totalWidth = beginChar = 0;
			}
			int length = partsInfo[i].partText.length();
			for (j = 0; j < length; j++) {
				charWidth = partsInfo[i].getCharWidth(j, font);
				if (totalWidth + charWidth < width) {
					totalWidth += charWidth;
				} else {
					// Characters from beginChar up to j fit; character j starts the next piece.
					text = partsInfo[i].partText.substring(beginChar, j);
					isNewLine = (offX == 0);
					partInfo = partsInfo[i].copyNew();
					partInfo.partText = text;
					partInfo.partOffX = offX;
					partInfo.partNewLine = isNewLine;
					multiText.addPartInfo(partInfo);
					totalWidth = charWidth;
					offX = 0;
					beginChar = j;
					partCount++;
				}
				if (j == length - 1) {
					text = partsInfo[i].partText.substring(beginChar, j + 1);
					isNewLine = (offX == 0);
					partInfo = partsInfo[i].copyNew();
					partInfo.partText = text;
					partInfo.partOffX = offX;
					partInfo.partNewLine = isNewLine;
					multiText.addPartInfo(partInfo);
					offX = totalWidth;
					// The next source part's text starts at index 0.
					beginChar = 0;
				}
			}
		}
		return multiText;
	}

	/**
	 * A null on either side returns the other argument unchanged. Otherwise the PartInfo objects
	 * are shared by reference and the line indexes are rebuilt from their new-line flags.
	 * lineWidth is not carried over.
	 */
	public static MultiText plus(MultiText targetChunk, MultiText sourceChunk) {
		int i;
		MultiText resultChunk = null;

		if (targetChunk == null) {
			return sourceChunk;
		}
		if (sourceChunk == null) {
			return targetChunk;
		}
		resultChunk = new MultiText(targetChunk.partsCount
				+ sourceChunk.partsCount);
		for (i = 0; i < targetChunk.partsCount; i++) {
			resultChunk.addPartInfo(targetChunk.partsInfo[i]);
		}
		for (i = 0; i < sourceChunk.partsCount; i++) {
			resultChunk.addPartInfo(sourceChunk.partsInfo[i]);
		}
		return resultChunk;
	}

	/**
	 * Returns the joined text of every part on line iLine.
	 */
	public String getPartText(int iLine) {
		int iPart;
		StringBuffer sb=new StringBuffer();

		int beginPart = linesIndex[iLine];
		for (iPart = beginPart; iPart < partsCount; iPart++) {
			if (iPart != beginPart && partsInfo[iPart].partNewLine) {
				break;
			}
			sb.append(partsInfo[iPart].partText);
		}
		return sb.toString();
	}

	/**
	 * First pass counts the pieces, second fills them. A trailing separator adds no empty piece:
	 * "a/mb/m" gives ["a","b"]. A leading one does: "/ma" gives ["","a"]. An empty src gives an
	 * empty array.
	 */
	private static String[] split(String src, String subStr) {
		int count = 0;
		int start = 0;
		int index = -1;
		int src_length = src.length();
		while (start < src_length) {
			index = src.indexOf(subStr, start);
			count++;
			if (index == -1) {
				break;
			} else {
				start = index + subStr.length();
			}
		}
		String[] strs = new String[count];
		count = 0;
		start = 0;
		index = -1;
		while (start < src_length) {
			index = src.indexOf(subStr, start);
			count++;
			if (index == -1) {
				strs[count - 1] = src.substring(start);
				break;
			}
			strs[count - 1] = src.substring(start, index);
			start = index + subStr.length();
		}
		return strs;
	}

	/**
	 * Each segment's first part is flagged as a new line, so "/m" forces a break and an empty
	 * segment becomes a blank line. Escapes are removed before wrapping so '&' takes no width, and
	 * centering comes after wrapping. Empty input gives an empty text with lineWidth 0.
	 */
	public static MultiText parse(String str, Font font, int width) {
		String[] texts = split(str, STR_ENTER);
		MultiText simpleText;
		if (texts.length > 0) {
			MultiText fullText = null;
			for (int i = 0; i < texts.length; i++) {
				MultiText partMultiText = stringToMultiText(texts[i]);
				fullText = plus(fullText, partMultiText);
			}
			fullText.removeEscapeChar();
			if(checkWord){
				simpleText = fullText.formatForWords(font, width);				
			}else{
				simpleText = fullText.format(font, width);	
			}
			simpleText.parsePosition();
			simpleText.lineWidth = width;
		} else {
			simpleText = new MultiText(0);
		}
		return simpleText;
	}
	public static MultiText parseBugleTip(String str, Font font, int width) {
		String[] texts = split(str, STR_ENTER);
		MultiText simpleText;
		// Cleared here so bqPosition holds only the IMG offsets from this call.
		bqPosition.clear();
		if (texts.length > 0) {
			MultiText fullText = null;
			for (int i = 0; i < texts.length; i++) {
				MultiText partMultiText = stringToMultiTextBugle(texts[i]);
				fullText = plus(fullText, partMultiText);
			}
			fullText.removeEscapeChar();
			if(checkWord){
				simpleText = fullText.formatForWords(font, width);				
			}else{
				simpleText = fullText.format(font, width);	
			}
			simpleText.parsePosition();
			simpleText.lineWidth = width;
		} else {
			simpleText = new MultiText(0);
		}
		return simpleText;
	}
	

	public static boolean isCheckWord() {
		return checkWord;
	}

	public static void setCheckWord(boolean checkWord) {
		MultiText.checkWord = checkWord;
	}

	/**
	 * Parses one segment without "/m". The capacity is one part for trailing text plus two for
	 * every '<': the leading text and the tag part.
	 */
	public static MultiText stringToMultiText(String str) {
		int offset = 0, count = 1;
		int length = str.length();
		// one part for the trailing text plus two for every '<'
		while (true) {
			int index = str.indexOf('<', offset);
			if (index == -1) {
				break;
			} else {
				offset = index + 1;
				count += 2;
			}
		}
		MultiText multiText = new MultiText(count);
		offset = 0;
		while (true) {
			boolean flag = false;
			int index = str.indexOf('<', offset);
			if (index == -1) {
				break;
			} else {
				// Fewer than three characters after '<' cannot start a tag, so the rest stays
				// literal.
				if (index + 3 >= length) {
					break;
				}
				switch (str.charAt(index + 1)) {
				case 'C':
					flag = indexOf(str, offset, COLOR_MATCHES);
					if (flag) {
						offset = parseMask(str, offset, MASK_COLOR, COLOR_MATCHES, multiText);
						flag = true;
					}
					break;
				case 'I':
					switch (str.charAt(index + 2)) {
					case 'D':
						flag = indexOf(str, offset, ID_MATCHES);
						if (flag) {
							offset = parseMask(str, offset, MASK_ID, ID_MATCHES, multiText);
							flag = true;
						}
						break;
					case 'M':
						flag = indexOf(str, offset, IMG_MATCHES);
						if (flag) {
							offset = parseMask(str, offset, MASK_IMG, IMG_MATCHES, multiText);
							flag = true;
						}
						break;
					default:
						break;
					}
					break;
				case 'P':
					flag = indexOf(str, offset, PROPS_MATCHES);
					if (flag) {
						offset = parseMask(str, offset, MASK_PROPS, PROPS_MATCHES, multiText);
						flag = true;
					}
					break;
				default:
					break;
				}
			}
			// Parsing stops at the first '<' that does not start a complete known tag. Everything
			// from offset on, including any later tags, becomes one plain part.
			if (flag == false) {
				break;
			}
		}

		// A trailing part is added for leftover text, or when nothing was consumed, so an empty
		// segment still yields one new-line part.
		if (offset == 0 || offset < str.length()) {
			PartInfo partInfo = new PartInfo();
			partInfo.partText = str.substring(offset);
			partInfo.partOffX = 0;
			partInfo.partNewLine = (offset == 0);
			multiText.addPartInfo(partInfo);
		}
		bqCount=count/2;

		return multiText;
	}

	/**
	 * Same as stringToMultiText, except that the offset just past each IMG tag is also appended to
	 * bqPosition.
	 */
	public static MultiText stringToMultiTextBugle(String str) {
		int offset = 0, count = 1;
		int length = str.length();
		// one part for the trailing text plus two for every '<'
		while (true) {
			int index = str.indexOf('<', offset);
			if (index == -1) {
				break;
			} else {
				offset = index + 1;
				count += 2;
			}
		}
		MultiText multiText = new MultiText(count);
		offset = 0;
		while (true) {
			boolean flag = false;
			int index = str.indexOf('<', offset);
			if (index == -1) {
				break;
			} else {
				if (index + 3 >= length) {
					break;
				}
				switch (str.charAt(index + 1)) {
				case 'C':
					flag = indexOf(str, offset, COLOR_MATCHES);
					if (flag) {
						offset = parseMask(str, offset, MASK_COLOR, COLOR_MATCHES, multiText);
						flag = true;
					}
					break;
				case 'I':
					switch (str.charAt(index + 2)) {
					case 'D':
						flag = indexOf(str, offset, ID_MATCHES);
						if (flag) {
							offset = parseMask(str, offset, MASK_ID, ID_MATCHES, multiText);
							flag = true;
						}
						break;
					case 'M':
						flag = indexOf(str, offset, IMG_MATCHES);
						if (flag) {
							offset = parseMask(str, offset, MASK_IMG, IMG_MATCHES, multiText);
							bqPosition.add(offset);
							flag = true;
						}
						break;
					default:
						break;
					}
					break;
				case 'P':
					flag = indexOf(str, offset, PROPS_MATCHES);
					if (flag) {
						offset = parseMask(str, offset, MASK_PROPS, PROPS_MATCHES, multiText);
						flag = true;
					}
					break;
				default:
					break;
				}
			}
			if (flag == false) {
				break;
			}
		}

		if (offset == 0 || offset < str.length()) {
			PartInfo partInfo = new PartInfo();
			partInfo.partText = str.substring(offset);
			partInfo.partOffX = 0;
			partInfo.partNewLine = (offset == 0);
			multiText.addPartInfo(partInfo);
		}
		bqCount=count/2;

		return multiText;
	}

	/**
	 * Only the arrays are released; the counters keep their values, so any later call that reads
	 * parts or lines throws a NullPointerException.
	 */
	public void dispose() {
		partsInfo = null;
		linesIndex = null;
	}

	/**
	 * May hold more slots than partsCount; only the first partsCount entries are filled.
	 */
	public PartInfo[] partsInfo;
	int partsCount;
	/**
	 * linesIndex[k] is the index of the first part of line k.
	 */
	int[] linesIndex;
	int lineCount;
	/**
	 * Set by parse and parseBugleTip and passed to each part's draw.
	 */
	int lineWidth;

}
