/*
 * Holds one dungeon's passes, per-difficulty remembered pass choice, completion percentage and
 * four icon downloaders. calcFinishPer reads the finish flags of every pass in passArray.
 * getSelectedPass, nextPass and setLastSelIndex all read and write lastSelPass, indexed by
 * difficulty. loadIcon must run before drawIcon, because the dis slots stay null until then.
 * destroyIcon releases those slots again.
 */
package com.evrabex.data.duplicate.data;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.data.duplicate.array.PassArray;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * 副本
 */
public class DuplicateData {
	public static final byte	DIF_NULL		= 0;

	public static final byte	DIF_1			= 1;
	public static final byte	DIF_2			= 2;
	public static final byte	DIF_3			= 3;
	public static final byte	DIF_4			= 4;

	public static final byte	ICON_BIG		= 2;
	public static final byte	ICON_SMALL		= 1;
	public static final byte	ICON_ROOM_LIST	= 3;

	public byte					id;
	public int					index;
	public String				name;
	public String				intro;
	public String				iconName;
	public int					imgTitleIndex;
	// 副本是否解锁
	public boolean				unlock;
	// 模式图标下载器
	public DownloadImage[]		dis;
	// 模式说明
	public String[]				dupDifIntro;
	// 副本通关百分比
	public int					finsihPer;
	// 解锁等级
	public short				unlockLevel;
	// 解锁最高难度
	public byte					unlockMaxDif;

	public boolean				isFristOpen;
	public int					imgId;

	public boolean				isSingle;

	// 每个副本保存上次所选的那个关卡和难度
	public int[]				lastSelPass;

	// 关卡数组
	public PassArray			passArray;

	public int					passSize;

	public DuplicateData(int _passSize) {
		passSize = _passSize;
		passArray = new PassArray(passSize);

		// Five slots, one per difficulty value DIF_NULL through DIF_4; -1 means no pass has been
		// remembered for that difficulty yet.
		lastSelPass = new int[5];

		for (int i = 0; i < lastSelPass.length; i++) {
			lastSelPass[i] = -1;
		}

		dupDifIntro = new String[4];
		dis = new DownloadImage[4];

	}

	/**
	 * 计算关卡百分比
	 */
	public void calcFinishPer() {
		int finsihCount = 0;
		for (int i = 0; i < passSize; i++) {
			// A pass counts as finished once it is finished at any difficulty.
			boolean[] finsih = passArray.getPassData(i).finsih;
			if (finsih[DIF_1] || finsih[DIF_2] || finsih[DIF_3] || finsih[DIF_4]) {
				finsihCount += 1;
			}
		}

		// Integer division rounds down: 3 finished passes out of 8 gives 300 / 8 = 37.
		finsihPer = (finsihCount * 100) / (passSize);

	}

	public void destroyIcon() {
		// Each non-null downloader is destroyed and nulled, so a later loadIcon starts from empty
		// slots.
		for (int i = 0; i < dis.length; i++) {
			if (dis[i] != null) {
				dis[i].destroy();
				dis[i] = null;
			}
		}
	}

	public void drawIcon(Graphics g, int type, int x, int y, boolean isAlike) {
		drawIcon(g, type, x, y, isAlike, null);
	}

	public void drawIcon(Graphics g, int type, int x, int y, boolean isAlike, Paint paint) {
		// The type is used directly as an index into dis (0 big, 1 small, 2 room list, 3 "_t"),
		// not through the ICON_ constants; types at or beyond dis.length draw nothing.
		if (type < dis.length) {
			HighGraphics.clipGame(g);
			dis[type].draw(g, x, y, 3, isAlike, paint);
		}
	}

	public String getIconName(byte type) {
		String name = "";
		// Unknown types fall back to the room-list suffix "_r", the same as ICON_ROOM_LIST.
		switch (type) {
		case ICON_BIG:
			name = iconName + "_b";
			break;
		case ICON_SMALL:
			name = iconName + "_s";
			break;
		case ICON_ROOM_LIST:
			name = iconName + "_r";
			break;

		default:
			name = iconName + "_r";
			break;

		}

		return name;

	}

	/**
	 * 获得选择的那个关卡
	 * 
	 * @param dif
	 *            :难度
	 * @return
	 */
	public PassData getSelectedPass(int dif) {
		int lastIndex = 0;

		// A remembered in-range index is returned only while that pass is still unlocked at this
		// difficulty; otherwise the result is pass 0 and lastSelPass is left as it was.
		if (lastSelPass[dif] > -1 && lastSelPass[dif] < passSize) {
			if (passArray.getPassData(lastSelPass[dif]).unlock[dif]) {
				lastIndex = lastSelPass[dif];
				Debug.i("DuplicateData getSelectedPass old lastIndex=" + lastIndex + "  dif=" + dif + "  ;;;" + toString());
			}
		} else {
			// With nothing remembered, the scan keeps the highest unlocked index: with passes 0–2
			// unlocked out of 5 it picks 2. If none is unlocked it picks 0, and the choice is then
			// stored.
			for (int i = 0; i < passSize; i++) {
				PassData passData = passArray.getPassData(i);

				if (passData.unlock[dif]) {
					lastIndex = i;
				}

			}

			lastSelPass[dif] = lastIndex;
			Debug.i("DuplicateData getSelectedPass  new lastIndex=" + lastIndex + "  dif=" + dif + "  ;;;" + toString());
		}

		return passArray.getPassData(lastIndex);

	}

	public void loadIcon() {
		dis[0] = new DownloadImage(true, (byte) 18, iconName + "_b.png");
		dis[1] = new DownloadImage(true, (byte) 18, iconName + "_s.png");
		dis[2] = new DownloadImage(true, (byte) 18, iconName + "_r.png");
		dis[3] = new DownloadImage(true, (byte) 18, iconName + "_t.png");
	}

	public void nextPass(int dif) {
		Debug.i("DuplicateData nextPass lastIndex=" + lastSelPass[dif] + "  dif=" + dif + "  ;;;" + toString());

		// 超出最后一关时回到第一关
		if (++lastSelPass[dif] >= passSize) {
			lastSelPass[dif] = 0;
		}

		Debug.i("DuplicateData nextPass2 lastIndex=" + lastSelPass[dif] + "  dif=" + dif + "  ;;;" + toString());
	}

	public void setLastSelIndex(int dif, int passId) {
		PassData pd = passArray.getPassData(passId);
		// A locked pass is ignored, so the previous choice stays.
		if (pd.unlock[dif]) {
			lastSelPass[dif] = passId;
		}
	}
}
