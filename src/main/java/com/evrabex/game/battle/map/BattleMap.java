/*
 * Drives the battle camera and answers map queries. Callers aim the camera at a role or skill with
 * moveCamera, and doing(), called once per frame, eases the logical offset mapOffX/mapOffY toward
 * followMapOffX/followMapOffY, then adds any shake to give realMapOffX/realMapOffY, which painting
 * and the getters use. Touch input takes the camera over: a press stops following and a drag moves
 * the offset directly. Following resumes only 500 ms after release, and only once a new moveCamera
 * sets a target. All offsets are clamped so an 800 by 480 view stays inside the map, and isBlock
 * answers terrain collision from the MapDesc layers and registered hole skills.
 */
package com.evrabex.game.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleMap {

	/**
	 * Static, so every instance shares it and each constructor overwrites it; paintSmallMap picks
	 * its layout from it (0, 1 or 2), and any other value draws no panel.
	 */
	public static byte battleType;
	
	private static final byte FLAG_FOLLOW = 0, FLAG_TOUCH = 1, FLAG_RELEASE = 2;
	private static final byte TARGET_ID_ROLE = 0, TARGET_ID_SKILL = 1;

	private static final int TARGET_TICK_MAX = 10;
	private static final int CAMERA_V_MAX = 50;

	/**
	 * Offset actually used for drawing: mapOffX/mapOffY plus the current shake, recomputed at the
	 * end of each doing().
	 */
	private int realMapOffX, realMapOffY;
	/**
	 * Logical camera offset of the view's top-left corner in map pixels; -1 on both axes marks a
	 * camera that has not been placed yet.
	 */
	private int mapOffX, mapOffY;
	/**
	 * Offset the camera eases toward, derived from the target's position by moveCamera and already
	 * clamped to the map.
	 */
	private int followMapOffX, followMapOffY;
	/**
	 * Target position in map coordinates, used to keep the target inside the middle band of the
	 * view while following.
	 */
	private int targetX, targetY;
	private byte targetID;
	/**
	 * When set, that axis clamps so the target stays 266..533 px from the left edge or 160..320 px
	 * from the top; for a skill target they turn on once the target first enters that band.
	 */
	private boolean targetFollowX, targetFollowY;

	private Image imgSmallMap;
	private MultiText battleTask;
	private byte battleTaskTick;
	
	/**
	 * FLAG_FOLLOW lets doing() move the camera, FLAG_TOUCH means a finger is down, and
	 * FLAG_RELEASE is the 500 ms grace period after lifting.
	 */
	private byte flag;

	private boolean pressed, target;

	private int option, mapID;
	private MapDesc mapDesc;

	private String mapEffect;
	public DownloadAnimi daMapEffect;
	public DownloadImage diMapEffect;

	public String battleTaskText;
	private String roundCountTip;
	
	private String [] map_types;
	
	private boolean holeMode;
	private ArrayList<Skill> holeSkills;

	private int pressedX, pressedY;
	private long releaseTime;

	/**
	 * updateSmallMap runs first so roundCountTip is set before any paint; map file and names, hole
	 * mode, effect name and task all come from the room handler.
	 */
	public BattleMap(int option, int mapID, byte type) {
		updateSmallMap();
		
		imgSmallMap = ImagesUtil.createImage(R.drawable.smallmap);

		this.option = option;
		this.mapID = mapID;
		mapDesc = new MapDesc(this, ConnPool.getRoomHandler().gameMapFileName, ConnPool.getRoomHandler().gameMapShowName);

		holeMode = ConnPool.getRoomHandler().gameHoleMode;
		if (holeMode) {
			mapEffect = ConnPool.getRoomHandler().gameMapEffect;
		}

		setBattleTask(ConnPool.getRoomHandler().gameTask);

		Debug.i("BattleMap.mapID = "+mapID+",holemode = "+holeMode);

		// The -1 sentinel lets initCamera snap straight to the first role target instead of easing
		// in from the corner.
		mapOffX = -1;
		mapOffY = -1;
		
		flag = FLAG_FOLLOW;
		
		battleType = type;

		holeSkills = new ArrayList<Skill>();

		map_types = new String[]{
				Strings.getString(R.string.battle_maptype1),
				Strings.getString(R.string.battle_maptype2),
				Strings.getString(R.string.battle_maptype3)
		};
	}

	/**
	 * Skills are only kept in hole mode; their bomb-hole images count as open space in isBlock
	 * until removed or cleared.
	 */
	public void addHoleSkill(Skill skill) {
		if (isHoleMode()) {
			Debug.d("BattleMap.addHoleSkill: imgBombHole = ", skill.getImgBombHole());

			holeSkills.add(skill);
		}
	}

	/**
	 * Both edits are ignored when the map has no broken layer.
	 */
	public void bombHole(Bitmap bmp, int x, int y) {
		if (mapDesc.layerBroken != null) {
			mapDesc.layerBroken.bombHole(bmp, x, y);
		}
	}

	public void bombVein(Bitmap bmp, int x, int y) {
		if (mapDesc.layerBroken != null) {
			mapDesc.layerBroken.bombVein(bmp, x, y);
		}
	}

	public void clean() {
		mapDesc.recycle();
		imgSmallMap.recycle();

		imgSmallMap = null;
	}

	public void clearHoleSkills() {
		Debug.d("BattleMap.clearHoleSkills");

		holeSkills.clear();
	}

	/**
	 * Order matters: the shake applied at the end is added on top of the camera offset computed
	 * above it.
	 */
	public void doing() {
		if (battleTaskTick > 0) {
			battleTaskTick--;
		}
		
		doingDoubleShot();

		mapDesc.doing();

		// 处理当前摄像机的状态
		boolean touch = (flag != FLAG_FOLLOW);
		// touch was taken before this switch, so the frame that ends the grace period still skips
		// the easing below; following starts on the next frame.
		if (touch && flag == FLAG_RELEASE) {
			long delay = System.currentTimeMillis() - releaseTime;
			if (delay > 500) {
				flag = FLAG_FOLLOW;
			}
		}

		// 检查
		if (!touch && target) {
			// Every press and release clears target, so after a drag the camera stays put until
			// moveCamera is called again.
			int targetx = followMapOffX;
			int targety = followMapOffY;

			// 计算摄像机的X坐标
			if (mapOffX != targetx) {
				// Moves a third of the gap per frame, at least 1 and at most CAMERA_V_MAX px, so
				// it never overshoots. Example: mapOffX 100 and followMapOffX 400 give d 300, v
				// 100 capped to 50, so mapOffX becomes 150; a gap of 2 gives 2/3 = 0, raised to 1.
				int d = (targetx - mapOffX);
				int v = Math.abs(d / 3);
				if (v < 1) {
					v = 1;
				} else if (v > CAMERA_V_MAX) {
					v = CAMERA_V_MAX;
				}
				if (d <= 0) {
					v = -v;
				}
				mapOffX += v;
				// Following overrides the easing: if the step left the target outside 266..533 px
				// from the view's left edge, the offset is pushed so the target sits on that edge
				// of the band, then clamped to the map.
				if (targetFollowX) {
					d = targetX - mapOffX;
					if (d < 266) {
						mapOffX = targetX - 266;
						mapOffX = getTrimX(mapOffX);
					} else if (d > 533) {
						mapOffX = targetX - 533;
						mapOffX = getTrimX(mapOffX);
					}
				}
			}

			// 计算摄像机Y的坐标
			if (mapOffY != targety) {
				// While following vertically the camera jumps straight to followMapOffY instead of
				// easing; the band check below then keeps the target 160..320 px from the top.
				if (targetFollowY) {
					mapOffY = followMapOffY;
				} else {
					int d = (targety - mapOffY);
					int v = Math.abs(d / 3);
					if (v < 1) {
						v = 1;
					} else if (v > CAMERA_V_MAX) {
						v = CAMERA_V_MAX;
					}
					if (d <= 0) {
						v = -v;
					}
					mapOffY += v;
				}
				if (targetFollowY) {
					int d = targetY - mapOffY;
					if (d < 160) {
						mapOffY = targetY - 160;
						mapOffY = getTrimY(mapOffY);
					} else if (d > 320) {
						mapOffY = targetY - 320;
						mapOffY = getTrimY(mapOffY);
					}
				}
			}

			// Only skill targets switch following on, once they reach the middle band on that
			// axis; under a role target both flags stay off and the camera only eases.
			if (targetID == TARGET_ID_SKILL) {
				// 动态检查，看看目标能否脱离跟踪
				if (!targetFollowX) {
					int d = targetX - mapOffX;
					if (d > 266 && d < 533) {
						targetFollowX = true;
						Debug.w("BattleMap.targetx is true");
					}
				}
				if (!targetFollowY) {
					int d = targetY - mapOffY;
					if (d > 160 && d < 320) {
						targetFollowY = true;
						Debug.w("BattleMap.targety is true");
					}
				}
			}
		}

		// 处理当前最终结果的震动
		switch (viberateStep) {
			// Shake sequence set by setViberate: step 1 adds the shake, 2 subtracts it, 3 adds it
			// again, then the step returns to 0. setViberateShort starts at 3 and so shakes for
			// one frame. Each shaken offset is clamped to the map separately.
			case 1:
			case 3:
				realMapOffX = mapOffX + viberateX;
				realMapOffX = getTrimX(realMapOffX);
				realMapOffY = mapOffY + viberateY;
				realMapOffY = getTrimY(realMapOffY);
				viberateStep++;
				if (viberateStep > 3) {
					viberateStep = 0;
				}
				break;
			case 2:
				realMapOffX = mapOffX - viberateX;
				realMapOffX = getTrimX(realMapOffX);
				realMapOffY = mapOffY - viberateY;
				realMapOffY = getTrimY(realMapOffY);
				viberateStep++;
				if (viberateStep > 3) {
					viberateStep = 0;
				}
				break;
			case 0:
			default:
				realMapOffX = mapOffX;
				realMapOffY = mapOffY;
				break;
		}
	}

	/**
	 * Queues the effect animation and image only in hole mode; it must run before isDownloaded,
	 * which reads both downloads when hole mode is on.
	 */
	public void download() {
		if (holeMode) {
			daMapEffect = new DownloadAnimi((byte) 8, mapEffect + ".ani");
			diMapEffect = new DownloadImage((byte) 8, mapEffect + ".png");
			DoingManager.getInstance().put(daMapEffect);
			DoingManager.getInstance().put(diMapEffect);
		}
	}

	public MapDesc getMapDesc() {
		return mapDesc;
	}

	public int getMapHeight() {
		return mapDesc.height;
	}

	public int getMapID() {
		return mapID;
	}

	public int getMapOffX() {
		return realMapOffX;
	}

	public int getMapOffY() {
		return realMapOffY;
	}

	public int getMapWidth() {
		return mapDesc.width;
	}

	/**
	 * Clamps a left offset so the 800 px wide view stays inside the map: 0 at minimum, width - 800
	 * at most.
	 */
	private int getTrimX(int x) {
		if (x < 0) {
			return 0;
		}
		if (x + 800 > mapDesc.width) {
			return mapDesc.width - 800;
		}
		return x;
	}

	/**
	 * Same clamp for the 480 px view height.
	 */
	private int getTrimY(int y) {
		if (y < 0) {
			return 0;
		}
		if (y + 480 > mapDesc.height) {
			return mapDesc.height - 480;
		}
		return y;
	}

	/**
	 * Acts only while the offsets still hold the constructor's -1 sentinel, so only the first role
	 * or position target snaps; later ones are eased.
	 */
	private void initCamera() {
		if (mapOffX == -1 && mapOffY == -1) {
			mapOffX = followMapOffX;
			mapOffY = followMapOffY;
		}
	}

	public static Image imgDoubleShot;

	private int doubleShotY;
	private int doubleshotX;
	private float doubleshotScale;
	private boolean doubleshotEnable;
	private byte doubleshotTick;

	/**
	 * Each tick moves the badge by the remaining distance to (671, 72) divided by the ticks left,
	 * so the last tick lands exactly, and shrinks it by 13%. Example first step from (400, 240)
	 * with 8 ticks: x += 271/8 = 33, y += -168/8 = -21.
	 */
	private void doingDoubleShot() {
		if (doubleshotEnable) {
			if (doubleshotTick > 0) {
				int dx = 671 - doubleshotX;
				int dy = 72 - doubleShotY;
				
				doubleshotX += (dx / doubleshotTick);
				doubleShotY += (dy / doubleshotTick);
				
				doubleshotScale *= 0.87f;
				
				doubleshotTick--;
			} 
		}
	}
	
	/**
	 * Starts the badge at the view centre at full size with 8 ticks; the image is loaded once into
	 * the static field and reused. The immediate step leaves 7 ticks for doing().
	 */
	public void initDoubleShot() {
		if (imgDoubleShot == null) {
			imgDoubleShot = ImagesUtil.createImage(R.drawable.battle_doubleshot);
		}
		doubleshotScale = 1f;
		doubleshotTick = 8;
		doubleshotX = 400;
		doubleShotY = 240;
		doubleshotEnable = true;
		
		doingDoubleShot();
	}

	/**
	 * Field initializer, so the text is looked up before the constructor body runs.
	 */
	private String DOUBLE_SHOT = Strings.getString(R.string.battle_doubleshot);

	/**
	 * Checks run in order. A non-zero solid-layer pixel blocks. Otherwise a non-zero pixel of any
	 * live hole skill's image, centred on the skill, means open space. Otherwise a non-zero
	 * broken-layer pixel blocks, so holes never open the solid layer. y is shifted by each layer's
	 * mapOffY, x is used as is, and points outside a layer fall through.
	 */
	public boolean isBlock(int x, int y) {
		if (mapDesc.layerSolid != null) {
			int yy = y - mapDesc.layerSolid.mapOffY;
			if (yy >= 0 && yy < mapDesc.layerSolid.layer.height) {

				if (x >= 0 && x < mapDesc.layerSolid.layer.width) {
					if (mapDesc.layerSolid.getPixel(x, yy) != 0) {
						return true;
					}
				}
			}
		}
		if (mapDesc.layerBroken != null) {
			if (holeMode && holeSkills.size() > 0) {
				for (Skill skill : holeSkills) {
					if (skill.isOver()) {
						Debug.e("BattleMap.isBlock: skill is over");
					} else {
						Image imgBombHole = skill.getImgBombHole();

						// Converts to the hole image's own pixels; e.g. a 40 px wide hole at skill
						// x 200 covers map x 180..219, and x 185 gives xx 5.
						int xx = x - (skill.getMapX() - imgBombHole.getWidth()/2);
						int yy = y - (skill.getMapY() - imgBombHole.getHeight()/2);

						if (xx >= 0 && yy >= 0 && xx < imgBombHole.getWidth() && yy < imgBombHole.getHeight()) {
							int pixel = imgBombHole.getBitmap().getPixel(xx, yy);

							if (pixel != 0) {
								return false;
							}
						}
					}
				}
			}

			int yy = y - mapDesc.layerBroken.mapOffY;
			if (yy >= 0 && yy < mapDesc.layerBroken.layer.height) {
				if (x >= 0 && x < mapDesc.layerBroken.layer.width) {
					if (mapDesc.layerBroken.getPixel(x, yy) != 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isDownloaded() {
		if (holeMode) {
			return daMapEffect.isDownloaded() && diMapEffect.isDownloaded();
		}
		return true;
	}

	public boolean isHoleMode() {
		return holeMode;
	}

	/**
	 * True once the eased camera has reached the follow offset on both axes, ignoring shake.
	 */
	public boolean isSuccess() {
		return ((mapOffX == followMapOffX) && (mapOffY == followMapOffY));
	}

	// 震动相关参数
	private byte viberateStep;
	private int viberateX, viberateY;

	/**
	 * direction 0 puts the target 500 px from the view's left edge, 1 puts it 300 px, and anything
	 * else centres it at 400; vertically it sits 120 px above the bottom (360 of 480). Both
	 * results are clamped, so near map edges the target drifts off these spots.
	 */
	public void moveCamera(int x, int y, byte direction) {
		targetX = x;
		targetY = y;
		if (direction == 0) {
			followMapOffX = x - 500;
		} else if (direction == 1) {
			followMapOffX = x - 300;
		} else {
			followMapOffX = x - 400;
		}
		followMapOffX = getTrimX(followMapOffX);
		followMapOffY = y + 120 - 480;
		followMapOffY = getTrimY(followMapOffY);
		target = true;
		
		// Snaps the camera only on its first placement; the follow flags are reset only when
		// switching away from a skill target.
		initCamera();
		
		if (targetID != TARGET_ID_ROLE) {
			targetID = TARGET_ID_ROLE;
			targetFollowX = targetFollowY = false;
		}
	}

	public void moveCamera(BattleRole role) {
		moveCamera(role, role.getDirect());
	}

	public void moveCamera(BattleRole role, byte direction) {
		moveCamera(role.getMapX(), role.getMapY(), direction);
	}

	/**
	 * Centres the skill in the view; following starts off and doing() turns it on once the skill
	 * enters the middle band. Unlike the role form, it does not call initCamera.
	 */
	public void moveCamera(Skill skill) {
		int x = skill.getMapX();
		int y = skill.getMapY();
		targetX = x;
		targetY = y;
		if (targetID != TARGET_ID_SKILL) {
			targetID = TARGET_ID_SKILL;
			targetFollowX = targetFollowY = false;
		}
		followMapOffX = x - 400;
		followMapOffX = getTrimX(followMapOffX);
		followMapOffY = y - 240;
		followMapOffY = getTrimY(followMapOffY);
		target = true;
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		mapDesc.draw(g, realMapOffX, realMapOffY);
	}

	public void paintBackground(Graphics g) {
		HighGraphics.clipGame(g);
		mapDesc.drawBackground(g, realMapOffX, realMapOffY);
	}

	/**
	 * Corner panel at x 632. Type 1 shows map type, name, round count and the double-shot badge.
	 * Type 0 shows the getDifStr text for the joined room, name, round count and the flashing
	 * task. Type 2 shows map type, the name or the guide label while the guide is on, and the
	 * task. Each branch restores SMALL_FONT.
	 */
	public void paintSmallMap(Graphics g) {
		HighGraphics.clipGame(g);
		if(battleType == 1){
			HighGraphics.clipScreen(g);
			g.drawImage(imgSmallMap, 632, 1, Graphics.TOP | Graphics.LEFT);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, map_types[battleType], 632 + 8, 8, 0xFFFFFF);
			HighGraphics.drawString(g, mapDesc.showName, 632 + 48, 8, Graphics.TOP | Graphics.LEFT, 0xffffff);
			g.setColor(0xffffff);
			g.drawString(roundCountTip, 632 + 9, 1+33+7, Graphics.TOP | Graphics.LEFT);

			if (doubleshotEnable) {
				if(doubleshotTick == 0){
					if(Region.isEn() == true){
						g.drawString(DOUBLE_SHOT, doubleshotX+30, doubleShotY - SimpleUtil.SSMALL_FONT_HEIGHT / 2,Graphics.HCENTER | Graphics.TOP);
					}else{
						g.drawString(DOUBLE_SHOT, doubleshotX, doubleShotY - SimpleUtil.SSMALL_FONT_HEIGHT / 2,Graphics.HCENTER | Graphics.TOP);
					}
				}else{
					// While the badge animates, its image is scaled about its own centre on the
					// Android canvas, and save/restore keeps that scale out of later drawing; at
					// tick 0 the text is drawn instead, shifted 30 px right for English.
					Canvas canvas = g.getCanvas();
					canvas.save();
					canvas.scale(doubleshotScale, doubleshotScale, doubleshotX, doubleShotY);
					HighGraphics.drawImage(g, imgDoubleShot, doubleshotX, doubleShotY, Graphics.VCENTER | Graphics.HCENTER);
					canvas.restore();
				}
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}else if(battleType == 0){
			HighGraphics.clipScreen(g);
			g.drawImage(imgSmallMap, 632, 1, Graphics.TOP | Graphics.LEFT);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, MainlandDatas.getDifStr(ConnPool.getRoomHandler().joinRoom.dupDif), 632 + 8, 8, 0xFFFFFF);
			HighGraphics.drawString(g, mapDesc.showName, 632 + 48, 8, Graphics.TOP | Graphics.LEFT, 0xffffff);
			g.setColor(0xffffff);
			g.drawString(roundCountTip, 632 + 9, 1+28+7, Graphics.TOP | Graphics.LEFT);
			
			// battleTaskTick starts at 4 and counts down per frame; its parity flashes the task
			// text white/black, ending white at 0.
			this.battleTask.drawLine(g, 0, 632 + 9, 1+49+7, (battleTaskTick % 2 == 0) ? 0xFFFFFF: 0);
			g.setFont(SimpleUtil.SMALL_FONT);
		}else if(battleType == 2){
			HighGraphics.clipScreen(g);
			g.drawImage(imgSmallMap, 632, 1, Graphics.TOP | Graphics.LEFT);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, map_types[battleType], 632 + 8, 8, 0xFFFFFF);
			HighGraphics.drawString(g, (Guide.getInstance().isEnable()?Strings.getString(R.string.battle_lib):mapDesc.showName), 632 + 48, 8, Graphics.TOP | Graphics.LEFT, 0xffffff);
			
			this.battleTask.drawLine(g, 0, 632 + 9, 1+43+7, (battleTaskTick % 2 == 0) ? 0xFFFFFF: 0);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	/**
	 * Moves the map opposite to the finger so the content follows it: dragging 10 px right lowers
	 * mapOffX by 10. Returns whether the drag was consumed.
	 */
	public boolean pointerDragged(int x, int y) {
		if (pressed) {
			int offx = x - pressedX;
			int offy = y - pressedY;
			mapOffX -= offx;
			mapOffY -= offy;
			mapOffX = getTrimX(mapOffX);
			mapOffY = getTrimY(mapOffY);
			pressedX = x;
			pressedY = y;
		}
		return pressed;
	}

	public boolean pointerPressed(int x, int y) {
		boolean handled = false;
		// Presses inside the box given by 577, 329, 250, 200 are left to other controls; any other
		// press on the 800 by 480 screen takes over the camera.
		if (!Rectangle.isIn(x, y, 577, 329, 250, 200)) {
			if (Rectangle.isIn(x, y, 0, 0, 800, 480)) {
				pressedX = x;
				pressedY = y;
				pressed = true;
				target = false;
				flag = FLAG_TOUCH;
				Debug.w("BattleMap pressed....");
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Starts the 500 ms grace period checked in doing(); only a release after a handled press is
	 * consumed.
	 */
	public boolean pointerReleased(int x, int y) {
		boolean handled = false;
		if (pressed) {
			pressed = false;
			target = false;
			releaseTime = System.currentTimeMillis();
			flag = FLAG_RELEASE;
			handled = true;
		}
		return handled;
	}

	public void removeHoleSkill(Skill skill) {
		Debug.d("BattleMap.removeHoleSkill");

		holeSkills.remove(skill);
	}

	/**
	 * Restarts the 4-frame flash counted down in doing().
	 */
	public void setBattleTask(String taskdesc) {
		Debug.d("BattleMap.setBattleTask: taskdesc = " + taskdesc);

		battleTaskText = taskdesc;

		battleTask = MultiText.parse(taskdesc, SimpleUtil.SSMALL_FONT, 300);
		
		battleTaskTick = 4; 
	}

	/**
	 * Scales the direction so its larger component has magnitude 20; e.g. (5, -2) gives s = 4 and
	 * a shake of (20, -8). The int cast can shorten the smaller component. A zero vector leaves
	 * any current shake alone.
	 */
	public void setViberate(int x, int y) {
		if (x != 0 || y != 0) {
			int max = Math.max(Math.abs(x), Math.abs(y));
			
			float s = (float) 20 / max;

			viberateX = (int) (x * s);
			viberateY = (int) (y * s);
			viberateStep = 1;
			Debug.i("BattleMap.viberate x,y = " + viberateX + "," + viberateY);
		}
	}

	/**
	 * Starting at step 3 gives a single shaken frame instead of three.
	 */
	public void setViberateShort(int x, int y) {
		if (x != 0 || y != 0) {
			setViberate(x, y);
			viberateStep = 3;
		}
	}

	public boolean targetIsInScreen() {
		return targetIsInScreen(followMapOffX, followMapOffY);
	}

	/**
	 * Compares a follow offset with the eased camera, not with the target itself: true when both
	 * axes are within 48 px.
	 */
	private boolean targetIsInScreen(int x, int y) {
		if (Math.abs(x - mapOffX) < 48 && Math.abs(y - mapOffY) < 48) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the round text from the current round counter and the room's round total;
	 * paintSmallMap shows only what the last call built.
	 */
	public void updateSmallMap(){
		roundCountTip = new StringBuffer(Strings.getString(R.string.battle_round)).append(CurrentPlayerTask.CURRENT_ROUND_COUNT).append('/').append(ConnPool.getRoomHandler().gameRoundCount).toString();
	}
}
