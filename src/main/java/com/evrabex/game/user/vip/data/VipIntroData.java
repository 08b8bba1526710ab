/*
 * Builds the static VIP text the VIP screens read: vipIntro holds one intro per level, vipRules
 * holds the rules, and vipPri holds the privilege table. Each text joins resource lines, colouring
 * the first with 0xffff33 through MultiText.getColorString and putting a /m marker before every
 * later line. auctionFees feeds both the intro text and the table's fee row. These fields stay
 * null until init runs.
 */
package com.evrabex.game.user.vip.data;

import com.facebook.android.R;
import com.evrabex.resource.Strings;
import com.evrabex.tool.text.MultiText;

import java.lang.reflect.Array;

public class VipIntroData {
	
	public static String vipRules;
	
	/**
	 * VIP等级简介
	 */
	public static String[] vipIntro;
	
	/**
	 * VIP特权列表
	 */
	public static String[][] vipPri;
	
	/**
	 * vip拍卖税
	 */
	public static int[] auctionFees = {10,10,9,9,8,8,7,6,5};
	
	/**
	 * Maps 0..8 to vip_level_1..vip_level_9; 0 and any value outside 1..8, negatives included,
	 * fall back to vip_level_1.
	 */
	private static int getResId(int vipLevel){
		int resId = R.array.vip_level_1;
		switch (vipLevel) {
			case 1:
				resId = R.array.vip_level_2;
				break;
			case 2:
				resId = R.array.vip_level_3;
				break;
			case 3:
				resId = R.array.vip_level_4;
				break;
			case 4:
				resId = R.array.vip_level_5;
				break;
			case 5:
				resId = R.array.vip_level_6;
				break;
			case 6:
				resId = R.array.vip_level_7;
				break;
			case 7:
				resId = R.array.vip_level_8;
				break;
			case 8:
				resId = R.array.vip_level_9;
				break;
		}
		return resId;
	}
	
	public static void init() {
		Strings.getStringArray(R.array.vip_level_1);
	
		// Nine intros, with index i built from getResId(i), so a player at vipLevel i reads
		// vipIntro[i].
		vipIntro = new String[9];
		for(int i=0;i<vipIntro.length;i++){
			StringBuffer sb = new StringBuffer();
			String[] lines = Strings.getStringArray(getResId(i));
			for(int j=0; j<lines.length; j++) {
				if(0 == j)
					sb.append(MultiText.getColorString(0xffff33, lines[j]));
				else{
					sb.append("/m");
					// lines[6] of each level is a format string filled with that level's fee, so i
					// = 2 gives 9. Its specifiers must fit one int argument, or String.format
					// throws.
					if(6 == j)
						sb.append(String.format(lines[j], auctionFees[i]));
					else
						sb.append(lines[j]);
				}
			}
			vipIntro[i] = sb.toString();
		}
		String[] ruleLines = Strings.getStringArray(R.array.vip_rules);
		StringBuffer rules = new StringBuffer();
		// Joined the same way as the intros but with no formatting; an empty array leaves vipRules
		// empty.
		for(int i=0; i<ruleLines.length; i++) {
			if(0 == i)
				rules.append(MultiText.getColorString(0xffff33, ruleLines[i]));
			else{
				rules.append("/m");
				rules.append(ruleLines[i]);
			}
		}
		vipRules = rules.toString();
		
		String[] titles = Strings.getStringArray(R.array.vip_intro_title);
		int[] size = {6, 1 + 9};
		vipPri = (String[][])(Array.newInstance(String.class, size));
		// Ten rows of ten cells: a title from titles[k], then levels 1–9, so titles needs at least
		// ten entries. The fee row is built from auctionFees so it stays in step with the intro text.
		vipPri = new String[][] {
				{titles[0], "1","2","3","4","5","6","7","8","9"},
				{titles[1], "5%","10%","15%","20%","25%","30%","35%","40%","45%"},
				{titles[2], "5%","10%","15%","20%","25%","30%","35%","40%","45%"},
				{titles[3], "10%","15%","20%","25%","30%","35%","40%","45%","50%"},
				{titles[4], "10%","15%","20%","25%","30%","35%","40%","45%","50%"},
				{titles[5], auctionFees[0]+"%", auctionFees[1]+"%", auctionFees[2]+"%", auctionFees[3]+"%", auctionFees[4]+"%", auctionFees[5]+"%", auctionFees[6]+"%", auctionFees[7]+"%", auctionFees[8]+"%"},
				{titles[6], "10","15","20","25","30","35","40","45","50"},
				{titles[7], "√","√","√","√","√","√","√","√","√"},
				{titles[8], "×","×","√","√","√","√","√","√","√"},
				{titles[9], "×","×","×","×","√","√","√","√","√"},
		};
	}
	
}
