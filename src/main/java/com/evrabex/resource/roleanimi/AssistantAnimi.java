/*
 * Plays an assistant character from one animation and one image shared by all instances. load()
 * creates both downloads and hands them to DoingManager. isDownloaded() waits for both, and init()
 * then builds the player. load() must therefore come before init(), isDownloaded1() and clean().
 */
package com.evrabex.resource.roleanimi;

import android.graphics.Paint;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;

public class AssistantAnimi extends RoleAnimi {

	public static final byte FLAG2_APPEAR = 1;
	public static final byte FLAG2_DISAPPEAR = 2;
	
	private static DownloadAnimi da;
	private static DownloadImage di1;
	
	public static void clean(){
		da = null;
		di1.destroy();
	}
	
	/**
	 * Both shared files have arrived; isDownloaded() below asks this.
	 */
	public static boolean isDownloaded1() {
		return da.isDownloaded() && di1.isDownloaded();
	}
	
	public static void load(){
		da = new DownloadAnimi((byte) 5, "zhlr.ani");
		di1 = new DownloadImage(true, (byte) 5, "zhlr1.png");
		DoingManager.getInstance().put(da);
		DoingManager.getInstance().put(di1);
	}
	
	@Override
	public void destroy() {

	}

	@Override
	public void doing() {
		// Only flag 0 passes true to nextFrame.
		switch (flag) {
		case 0:
			player.nextFrame(true);
			break;
		default:
			player.nextFrame(false);
			break;
		}
	}

	@Override
	public void draw(Graphics g, AnimiPlayer player, int x, int y, byte dir, int degree, Paint paint) {
		super.draw(g, player, x, y, dir, degree, paint);
	}

	@Override
	public int getRealAction(byte flag) {
		// Flags 0 to 2 map to the same action number; any other flag gives -1.
		int real = -1;
		switch (flag) {
		case 0:
			real = 0;
			break;
		case 1:
			real = 1;
			break;
		case 2:
			real = 2;
			break;
		default:
			break;
		}
		return real;
	}

	@Override
	public void init() {
		player = new AnimiPlayer(da.getAnimi());
		player.setImage(di1.getImg());
	}

	@Override
	public boolean isDownloaded() {
		return isDownloaded1();
	}

	@Override
	public void setFlag(byte flag) {
		// Repeating the current flag leaves the player untouched.
		if (this.flag != flag) {
			this.flag = flag;
			player.setCurrentAction(getRealAction(flag));
			player.setDuration(2);
		}
	}
	
}
