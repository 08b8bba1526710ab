/*
 * Shows the waiting screen between room and battle, in one of three layouts chosen by the flag,
 * while a BattleController loads battle resources step by step. Each doing() call advances loading
 * through loadRes(), counts down the on-screen timer, and writes the local hero's and bots' load
 * percent into the shared roomHandler.gamePlayerInfos list, reporting the hero's own percent to
 * the server. paint() reads that same list and the step value to draw player cards, progress and
 * tips. Once every online human player reaches 100 percent, the view destroys its controller and
 * switches the game to the battle flag. destroy() releases images and restores the menu bar hidden
 * by the constructor.
 */
package com.evrabex.game.room;

import android.graphics.Canvas;

import com.facebook.android.R;
import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaitBattleView extends Activity implements IAbsoluteLayoutItem, IEventCallback, ILayoutBackground {

	public static final byte FLAG_DUPLICATE = 0;// 副本
	public static final byte FLAG_ARENA = 1;// 竞技场
	public static final byte FLAG_FIRSTTIME = 2;//新的等待界面
	
	/**
	 * Time of the last countdown tick; doing() compares it with the clock to step currentCount
	 * once per second.
	 */
	private long beginTime;
	/**
	 * Seconds shown on the countdown, set to MAX_COUNT by init() and lowered to zero by doing().
	 */
	private short currentCount;
	/**
	 * Lowered by doing() only after currentCount has reached zero; since beginTime is no longer
	 * moved then, it drops on every doing() call after that.
	 */
	private int waitTime = 10;
	
	private static short MAX_COUNT = 60;
	/**
	 * Rotation angle of the countdown background, advanced 5 per paint and reset to 0 once above
	 * 360.
	 */
	private float degree = 0;
	/**
	 * Frame counter for the animated "Loading" dots, shared by every player card drawn.
	 */
	private int num = 0;
	private int width = 201;
	
	private RoomHandler roomHandler = ConnPool.getRoomHandler();
	private Image imgRoomWaitOk = ImagesUtil.createImage(R.drawable.room_wait_ok);
	private Image imgRoomWaitVs = ImagesUtil.createImage(R.drawable.room_wait_vs);
	private Image imgRoomWaitLoadingBg = ImagesUtil.createImage(R.drawable.waiting_loading_bg);
	private Image imgRoomPeoBg = ImagesUtil.createImage(R.drawable.room_peo_bg2);
	private Image imgWaitWing = ImagesUtil.createImage(R.drawable.wait_swing);
	private Image imgWaitNumBg = ImagesUtil.createImage(R.drawable.waiting_num_bg);
	private Image imgRoomRoleBgTop = ImagesUtil.createImage(R.drawable.room_role_top_bg);
	private Image imgRoomRoleBgBottom = ImagesUtil.createImage(R.drawable.room_role_bottom_bg);
	private Image reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);
	private Image loadingbar_bg = ImagesUtil.createImage(R.drawable.loadingbar_bg);
	private Image f_loading = ImagesUtil.createImage(R.drawable.f_loading);
	
	private AbsoluteLayout layout = new AbsoluteLayout(null, this);
	private ButtonLayout btnLayout;
	private BattleWaitAnim bwAnim;
	/**
	 * Loading progress returned by battle.init, clamped to BattleController.STEP_MAX; oldStep is
	 * the step last reported.
	 */
	private int step;
	private int oldStep;
	private BattleController battle;
	private ArrayList<RoleShow> roleShows;
	private String[] tips;
	private Boxes boxes;
	/**
	 * Extra clip width for the f_loading image; doing() cycles it through 0, 14, 28, 42 and back
	 * to 0.
	 */
	private int loadingOffset;
	private boolean sendLoadFailure;
	
	
	public WaitBattleView(int flag) {
		layout.setDrawRect(0, 0, 800, 480);
		// Only the arena and dungeon layouts get the chat button, so every later use of btnLayout
		// is guarded by the same flag test.
		if(flag != FLAG_FIRSTTIME)
		{
			btnLayout= new ButtonLayout(this, new IAbsoluteLayoutItem() {
				@Override
				public void drawLayoutItem(Graphics g, int x, int y, int w, int h, int itemIndex, boolean isSelect) {
					ImagesUtil.drawChatBtn(g);
				}
			});
			btnLayout.setDrawRect(0, 0, 800, 480);				
			btnLayout.setIEventCallback(this);
			// One 60 by 60 item at the top-left corner, drawn as the chat button.
			btnLayout.addItem(0, 0, 60, 60, false);
		}
		
		Numbers.loadImgRoomWaitNumber();
		step = 0;
		this.flag = (byte)flag;
		battle = new BattleController((byte) flag);
		roleShows = new ArrayList<RoleShow>();
		// Players without equip get no RoleShow, so roleShows can be shorter than gamePlayerInfos.
		for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
			if (vo.equip == null)
				continue;
			roleShows.add(new RoleShow(vo.gender, vo.equip));
		}
		
		tips = new String[2];
		tips[0] = roomHandler.mapIntro;
		tips[1] = roomHandler.gameTip;
		
		boxes = new Boxes();
		boxes.loadBoxPop();
		boxes.loadListBg();
		boxes.loadBoxImg25();		
		
		sendLoadFailure = false;		
		// Hidden here and shown again at the end of clean().
		FactoryChannel.setMenuBarVisible(false);
	}
	/**
	 * Walks human players in list order and takes the first one that is online with loadPercent
	 * above 99; returns whether that player is the local hero, or false if none qualifies.
	 */
	private boolean checkFristLoadedIsSelf(){
		for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
			if (vo.playerType == GamePlayerVo.TYPE_PLAYER) {
				if(vo.loadPercent > 99 && !vo.offline)
					return vo.rid == HeroData.getInstance().id;
			}
		}
		return false;
	}
	private void clean() {
		// The null test on the first image keeps a second clean() call from recycling the images
		// again.
		if (imgRoomWaitOk != null) {
			imgRoomWaitOk.recycle();
			imgRoomWaitOk = null;
			imgRoomWaitVs.recycle();
			imgRoomWaitVs = null;
			imgRoomWaitLoadingBg.recycle();
			imgRoomWaitLoadingBg = null;
			reg_bg.recycle();
			reg_bg = null;
			loadingbar_bg.recycle();
			loadingbar_bg = null;
			f_loading.recycle();
			f_loading = null;
			imgWaitWing.recycle();
			imgWaitWing = null;
			imgWaitNumBg.recycle();
			imgWaitNumBg = null;
			imgRoomPeoBg.recycle();
			imgRoomPeoBg = null;
			imgRoomRoleBgTop.recycle();
			imgRoomRoleBgTop = null;
			imgRoomRoleBgBottom.recycle();
			imgRoomRoleBgBottom = null;
			Numbers.destroyRoom();
			BattleWaitAnim.clean();
			boxes.destroyBoxPop();
			boxes.destroyListBg();
			boxes.destroyBoxImg25();
			BattleWaitAnim.clean();
			// The loaded BattleController is destroyed only when the game connection is down;
			// otherwise it is left for the battle that follows.
			if (!ConnPool.getGameConn().isOK()) {
				battle.destroy();
				battle = null;
			}
		}
		
		if (roleShows != null) {
			for (int i = 0; i < roleShows.size(); i++) {
				if (roleShows.get(i) == null)
					continue;
				roleShows.get(i).destroy();
			}
		}
		FactoryChannel.setMenuBarVisible(true);
	}

	@Override
	public void destroy() {
		super.destroy();
		clean();
	}

	@Override
	public void doing() {
		// Example: init sets currentCount to 60; after each full second one is taken off, so it
		// reads 57 about three seconds in.
		if (System.currentTimeMillis() - this.beginTime >= 1000) {
			if (this.currentCount > 0) {
				this.beginTime = System.currentTimeMillis();
				this.currentCount--;
			}
			else {
				waitTime--;
			}
		}
		
		loadRes();
		if (bwAnim != null) {
			bwAnim.doing();
		}
		// Counts human players only; bots are left out so a single player with bots sends no
		// partial progress.
		byte playerNum = 0;
		for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
			if (vo.playerType == GamePlayerVo.TYPE_PLAYER)
				playerNum++;
			
		}
		// 更新自己的资源进度
		if (oldStep + 2 < step || (oldStep != step && step == BattleController.STEP_MAX)) {
			for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
				// Percent from the step ratio, for example a step of half of STEP_MAX gives 50; at
				// most 100, so it fits a byte.
				byte percent = (byte)(step * 100 / BattleController.STEP_MAX);
				if (vo.rid == HeroData.getInstance().id) {
					vo.loadPercent = percent;
					oldStep = step;
					if (playerNum > 1 || vo.loadPercent == 100) {
						// With one human player only the final 100 is sent; with more, each
						// intermediate percent is sent so others can see it.
						ConnPool.getBattleHandler().reqLoadPercent(vo.loadPercent);
					}
				}
				else if (vo.playerType == GamePlayerVo.TYPE_BOT) {
					// Bots load nothing of their own, so they mirror the hero's percent.
					vo.loadPercent = percent;
				}
			}
		}
		// 所有在线玩家加载完成后进入战斗
		boolean ok = true;
		// The finish check waits until the countdown has ticked at least twice, so the screen
		// stays up for about two seconds.
		if (this.currentCount < 58) {
			for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
				if (vo.playerType == GamePlayerVo.TYPE_PLAYER) {
					if (!vo.offline) {
						if (vo.loadPercent < 100) {
							ok = false;
							break;
						}
					}
				}
			}
			if (ok) {
				// Offline players stay in the battle but their roles are hidden.
				for (BattleRole role : BattleRoles.getInstance().getRoles()) {
					if (role.getPlayer() != null) {
						if (role.getPlayer().offline){
							role.setVisible(false);
						}
					}
				}
				this.controller.destroy();
				GameController.getInstance().initFlag(GameController.FLAG_BATTLE);
				// Returning here skips the RoleShow animation and offset update, since this view
				// has been torn down.
				return;
			}
		}
		else if (waitTime < 0 && !sendLoadFailure) {
		}
			
		for (RoleShow show : roleShows) {
			show.doing();
		}
		if (loadingOffset > 28) {
			loadingOffset = 0;
		} else {
			loadingOffset += 14;
		}
	}
	

	@Override
	public void drawLayoutItem(Graphics g, int x, int y, int w, int h,
			int itemIndex, boolean isSelect) {
	}
	@Override
	public void eventCallback(EventResult res, Object object) {
		if(object.equals(btnLayout))
		{
			if(res.event==0)
			{
				int type=res.value;
			}		
		}
	}
	@Override
	public void init() {
		// Starts the countdown at MAX_COUNT, 60 seconds, from now.
		this.currentCount = MAX_COUNT;
		this.beginTime = System.currentTimeMillis();
		// Only the arena layout draws bwAnim, so only it loads the animation.
		if (this.flag == FLAG_ARENA) {
			BattleWaitAnim.load();
			bwAnim = new BattleWaitAnim();
			bwAnim.init();
		}
	}

	private void loadRes() {
		// battle.init takes the current step and returns the next; the clamp keeps the percent and
		// bar width from passing 100.
		step = battle.init(step);
		step = Math.min(step, BattleController.STEP_MAX);
	}
	
	@Override
	public void paint(Graphics g) {
		// Clears to black before the background, then draws the layout for the flag.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x00000000);
		HighGraphics.drawImage(g, reg_bg, 0, 0);
		if (flag == FLAG_ARENA)
			drawArena(g);
		else if(flag == FLAG_DUPLICATE){
			drawDuplicate(g);
		}
		else if(flag == FLAG_FIRSTTIME)
		{
			newWaitingDraw(g);
		}
		
		if(flag != FLAG_FIRSTTIME)
			btnLayout.draw(g);
	}
	private void newWaitingDraw(Graphics g) {
		// The English layout shows a wider slice of the label image, 99 plus the offset against 65
		// plus the offset.
		if (Region.isEn()) {
			HighGraphics.drawImage(g, f_loading, 346, 165, 0, 0,
					101 - 2 + loadingOffset, f_loading.getHeight());
		}else{
			HighGraphics.drawImage(g, f_loading, 346, 165, 0, 0,
					33 + 32 + loadingOffset, f_loading.getHeight());
		}
		
		// Bar width is 248; the filled part is step * 248 / STEP_MAX, so half of STEP_MAX fills
		// 124 pixels.
		final int w = 544 - 296;
		final int h = 30;
		final int mid = 277;
		HighGraphics.drawImage(g, loadingbar_bg, mid, 240, 0, 12, w, h);
		HighGraphics.drawImage(g, loadingbar_bg, mid, 244, 0, 46, step * w / BattleController.STEP_MAX, 22);
		// The end marker is drawn only while loading is under way, not at empty or full.
		if (step != 0 && step != BattleController.STEP_MAX)
			HighGraphics.drawImage(g, loadingbar_bg, step * w / BattleController.STEP_MAX + mid, 255, 252, 8, 18, h + 30, 3);
		
		// 进度%
		UIUtil.drawTraceString(g, step * 100 / BattleController.STEP_MAX + "%", 0, 552, 241, 0xffffff, 0);
		boxes.draw(g, Boxes.TYPE_BOX_POP, 158, 346, 484, 94);
		HighGraphics.drawImage(g, imgWaitWing, 116, 330, 0, 0, 58, 52);
		HighGraphics.drawImage(g, imgWaitWing, 684, 330, 58, 0, 58, 52, 8);
		boxes.draw(g, Boxes.TYPE_LIST_BG, 158 + 14, 358, 456, 66);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Two numbered tip lines, map intro then game tip, 22 pixels apart.
		for (int i = 0; i < tips.length; i++) {
			HighGraphics.drawString(g, (i + 1) + "、" + tips[i], 187, 370 + i * 22, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}
	@Override
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
	}
	
	private void drawArena(Graphics gp) {
		bwAnim.draw(gp, 400, 160);
		HighGraphics.drawImage(gp, imgRoomWaitVs, 400, 170, 0, 0, imgRoomWaitVs.getWidth(), imgRoomWaitVs.getHeight(), 0x01);
		if (degree>360) {
			degree = 0;
		}
		Canvas canvas = gp.getCanvas();
		// save and restore limit the rotation to the number background; the digits drawn after
		// stay upright.
		canvas.save();
		canvas.rotate(degree, 400, 320);
		HighGraphics.drawImage(gp, imgWaitNumBg, 400, 320, 0, 0, imgWaitNumBg.getWidth(), imgWaitNumBg.getHeight(), 0x03);
		canvas.restore();
		degree += 5;
		 Numbers.draw(gp, Numbers.TYPE_ROOM_WAIT, currentCount, 400, 320,
	     Graphics.HCENTER|Graphics.VCENTER, 2, null);
		
		// Seats hold player index plus one so 0 means empty; players with mapID above 20 fill
		// seats 0 and 1 on the left, the rest fill seats 2 and 3 on the right.
		int[] seat = new int[4];
		int count = 0;
		int j = 0;
		for (int i = 0; i < roomHandler.gamePlayerInfos.size(); i++) {
			if (roomHandler.gamePlayerInfos.get(i).mapID > 20)
				seat[count++] = (i + 1);
			else seat[j++ + 2] = (i + 1);
		}
		// Example: mapIDs 25, 10, 30 give seat [1, 3, 2, 0] with count 2 and j 1; the first player
		// sits at x 92 scaled 0.77, the third at 237 full size, and the second alone on the right
		// at 630.
		for(int i = 0; i < seat.length; i++) 
		{
			if (seat[i] > 0) {
				GamePlayerVo vo = roomHandler.gamePlayerInfos.get(seat[i] - 1);
				int x, y;
				float scale = 0.77f;
				if(i < 2)
				{
					// Two left players are spread to x 92 and 237 with the outer one shrunk; a
					// lone left player is centred at 170.
					if (count > 1) {
						switch(i)
						{
						case 0:
							y = 90 + 51;
							x = 0 + 92;
							scale = 0.77f;
							break;
						case 1:
							y = 90 + 71;
							x = 0 + 237;
							scale = 1f;
							break;
						default:
							y = 90;x = 0;
							scale = 1f;
							break;
						}
					}
					else {
						y = 90 + 71;
						x = 170;
						scale = 1f;
					}
					
				}
				else if(i > 1)
				{
					// j now holds the number of right-side players, laid out the same way,
					// mirrored.
					if(j > 1)
					{
						switch(i)
						{
						case 2:
							x = 0 + 708;
							y = 90 + 51;
							scale = 0.77f;
							break;
						case 3:
							x = 0 + 563;
							y = 90 + 71;
							scale = 1f;
							break;
						default:
							y = 90;x = 0;
							scale = 1f;
							break;
						}
					}
					else {
						x = 630;
						y = 90 + 71;
						scale = 1f;
					}
				}
				else {
					y = 90;x = 0;
					scale = 1f;
				}
					// Cards are lifted by 119 so the 338-pixel card fits over the tips box drawn
					// below.
					drawPlayers(gp, x, y - 119, width, 338, seat[i] - 1, vo, scale);
			}
			
		}
		boxes.draw(gp, Boxes.TYPE_BOX_POP, 158, 376, 484, 94);
		HighGraphics.drawImage(gp, imgWaitWing, 116, 360, 0, 0, 58, 52);
		HighGraphics.drawImage(gp, imgWaitWing, 684, 360, 58, 0, 58, 52, 8);
		boxes.draw(gp, Boxes.TYPE_LIST_BG, 158 + 14, 388, 456, 66);
		gp.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < tips.length; i++) {
			HighGraphics.drawString(gp, (i + 1) + "、" + tips[i], 187, 400 + i * 22, 0xffffff);
		}
		gp.setFont(SimpleUtil.SMALL_FONT);
	}	

	private void drawDuplicate(Graphics gp) {
		if(degree>360)
		{
			degree=0;
		}
		Canvas canvas = gp.getCanvas();
		canvas.save();
		// The dungeon layout puts the countdown at the bottom centre instead of mid-screen.
		int dy = 415;
		canvas.rotate(degree, 400, dy);
		HighGraphics.drawImage(gp, imgWaitNumBg, 400, dy, 0, 0, imgWaitNumBg.getWidth(), imgWaitNumBg.getHeight(), 0x03);
		canvas.restore();
		degree += 5;

		 Numbers.draw(gp, Numbers.TYPE_ROOM_WAIT, currentCount, 400, dy,
         Graphics.HCENTER|Graphics.VCENTER, 2, null);
		
		int playerMax = 0;
		for (GamePlayerVo vo : roomHandler.gamePlayerInfos) {
			if (vo.playerType == GamePlayerVo.TYPE_PLAYER)
				playerMax++;
		}
		// This needs at least one player with playerType 0. Card x is 40 + (2 * index + 1) * halfSlot.
		// Example: with two players, halfSlot is 180 and x is 220 and 580.
		int halfSlot = 360 / playerMax;
		int index = 0;
		for(int i = 0; i < roomHandler.gamePlayerInfos.size(); i++) {
			GamePlayerVo vo = roomHandler.gamePlayerInfos.get(i);
			if (vo.playerType == GamePlayerVo.TYPE_PLAYER) {
				drawPlayers(gp, 40 + (2 * index++) * halfSlot + halfSlot, 20 + 7, width, 338, i, vo);
			}
		}
		
		
	}
	
	/**
	 * Scales the card around the centre of its left-right midline, x and y + h / 2, then restores
	 * the canvas so later drawing is unscaled.
	 */
	private void drawPlayers(Graphics g, int x, int y, int w, int h, int index, GamePlayerVo vo, float scale) {
		Canvas canvas = g.getCanvas();
		canvas.save();
    	canvas.scale(scale, scale, x, y + h / 2);
		drawPlayers(g, x, y, w, h, index, vo);
		canvas.restore();
	}
	
	/**
	 * index picks the RoleShow in roleShows: the player's index in gamePlayerInfos. roleShows has one
	 * entry per player with non-null equip, in list order, and every player read from the server has
	 * equip.
	 */
	private void drawPlayers(Graphics g, int x, int y, int w, int h, int index, GamePlayerVo vo) {
		// Background images are placed at the original y while the content below is shifted down
		// by _TOP.
		final int _TOP = 10; 
		y += _TOP;
		StringBuffer sb = new StringBuffer();
		// 玩家详情背景
		HighGraphics.drawImage(g, imgRoomRoleBgTop, x, y - _TOP, 0x11);
		boxes.draw(g, Boxes.TYPE_BOX_25, x - imgRoomRoleBgTop.getWidth() / 2, y - _TOP + imgRoomRoleBgTop.getHeight(), imgRoomRoleBgTop.getWidth(), h - 40 - imgRoomRoleBgTop.getHeight(), 255, null);
		HighGraphics.drawImage(g, imgRoomPeoBg, x, y, 0x01);
		HighGraphics.drawImage(g, imgRoomRoleBgBottom, x, y - 21 + imgRoomPeoBg.getHeight(), 0x11);
		// 角色等级
		int level = vo.rid == HeroData.getInstance().id ?HeroData.getInstance().level:vo.level;
		ImagesUtil.drawRoleLevel(g, level, x, y + 15);

		// 人物形象
		roleShows.get(index).draw(g, x, y + 113, -1);
		// 加载百分比
		sb.append("Loading");
		// num wraps after 60 and num / 20 gives 0 to 3 dots, for example num 45 shows two; with
		// several loading cards it advances once per card each frame.
		if (vo.loadPercent < 100) {
			num++;
			if(num > 60)
			{
				num = 0;
			}
			for(int i=0; i<num/20; i++){
				sb.append(".");
			}
			HighGraphics.drawImage(g, imgRoomWaitLoadingBg, x, y + 200, 0, 0, imgRoomWaitLoadingBg.getWidth(), 40, 0x01);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, sb.toString(), 0, x, y + 203, 0xffe187, 0x945c20, 0x01);
			UIUtil.drawTraceString(g, vo.loadPercent + "%", 0, x, y + 223, 0xffe187, 0x945c20, 0x01);
			g.setTextBold(false);
		} else {
			// Finished players show the ready image instead of the percent.
			HighGraphics.drawImage(g, imgRoomWaitOk, x, y + 195, 0x01);
		}
		// 战斗力
		UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_pro)[7] + ":" + vo.fighting, 0, x, y + 255, 0xf6b157, 0x0, 0x01);
		// 名字
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, vo.name, x, y + 50, 0x01, 0xf1dc65);
		g.setFont(SimpleUtil.SMALL_FONT);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(flag != FLAG_FIRSTTIME)
			btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(flag != FLAG_FIRSTTIME)
			btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(flag != FLAG_FIRSTTIME)
			btnLayout.pointerReleased(x, y);
	}
}
