/*
 * Draws a hero as a gender base body with up to four equipment layers, indexed 0 to 3 as listed on
 * imgs. The constructor queues one HeroAnimiPosUpdate per slot with DoingManager. Each updatePos()
 * call stores that slot's image and player and marks the slot done. doing() latches downloaded
 * once all four slots are marked, and until then draw() shows a placeholder sketch instead of the
 * layers. Static resources from load() must exist before construction, because setFlag() builds
 * the base player from them.
 */
package com.evrabex.resource.roleanimi;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.role.EquipData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.animi.BaseAnimiInfo;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeroAnimi extends RoleAnimi {

	protected boolean throwOrFire;
	protected byte gender;
	protected Image[] imgs; //0fashionBack 1weapon 2fashionFront 3dress
	protected AnimiPlayer[] animis; //0fashionBack 1weapon 2fashionFront 3dress
	protected EquipData equip;
	protected static AnimiInfo animiWoman;
	protected static Image imgWoman;
	protected static AnimiInfo animiMan;
	protected static Image imgMan;
	private static Image imgSketch;
	boolean[] downloadeds;
	private boolean downloaded = false;

	public HeroAnimi(byte gender, byte flag, EquipData equip, boolean throwOrFire) {
		imgs = new Image[4];
		animis = new AnimiPlayer[4];
		downloadeds = new boolean[imgs.length];
		this.gender = gender;
		// -1 makes setFlag() below see a change for any flag other than -1, so the base player
		// gets created.
		this.flag = -1;
		this.throwOrFire = throwOrFire;
		this.equip = equip;
		this.setFlag(flag);
		// Requests go out dress first, then back fashion, front fashion and weapon.
		requestUpdatePos((byte) 3, equip.keys[3]);
		requestUpdatePos((byte) 0, equip.keys[0]);
		requestUpdatePos((byte) 2, equip.keys[2]);
		requestUpdatePos((byte) 1, equip.keys[1]);
		Debug.d("HeroAnimi...." + equip.keys[2]);
	}

	/**
	 * Returns false only to skip loading: slots 0 and 2 when the equipment cannot show fashion,
	 * and slot 3 when the dress is hidden. A null or empty key returns true.
	 */
	private boolean checkBeforeUpdate(byte equipType, String key) {
		if (key != null && !"".equals(key)) {
			if (!equip.isCanShowNotFashion()) {
				if (equipType == 0 || equipType == 2) {
					return false;
				}
			} else {
				if (equipType == 3) {
					//如果不显示内衣，但是有时装,不下载内衣
					if (!equip.drawFashionDress) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private void drawHero(Graphics g, AnimiPlayer player, int x, int y, byte dir, int degree, Paint paint, int action, int frame) {
		// weaponFront holds one bit per action. With weaponFront 0x04 and real action 2, bit 2 is
		// set and the weapon is drawn after the body; otherwise it is drawn before.
		boolean weaponFront = (((equip.weaponFront >> getRealAction(flag)) & 0x01) != 0);
		if (!weaponFront) {
			if (animis[1] != null) {
				animis[1].drawFrame(g, action, frame, x, y, dir == 0, degree, paint);
			}
		}
		// A shown dress replaces the base body and both fashion layers.
		if (equip.drawFashionDress && animis[3] != null) {
			animis[3].drawFrame(g, action, frame, x, y, dir == 0, degree, paint);
		} else {
			// The base body uses its own frame index, while the layers follow the given action and
			// frame.
			player.drawFrame(g, player.getFrameIndex(), x, y, dir == 0, degree, paint);
			if (animis[0] != null) {
				animis[0].drawFrame(g, action, frame, x, y, dir == 0, degree, paint);
			}
			if (animis[2] != null) {
				animis[2].drawFrame(g, action, frame, x, y, dir == 0, degree, paint);
			}
		}
		if (weaponFront) {
			if (animis[1] != null) {
				animis[1].drawFrame(g, action, frame, x, y, dir == 0, degree, paint);
			}
		}

	}

	public static void load() {
		animiWoman = new AnimiInfo("/hero/battle/woman");
		imgWoman = ImagesUtil.createImage("hero/battle", "woman");
		animiMan = new AnimiInfo("/hero/battle/man");
		imgMan = ImagesUtil.createImage("hero/battle", "man");
		// The sketch is created only once; the gender resources are rebuilt on every call.
		if (imgSketch == null) {
			imgSketch = ImagesUtil.createImage(R.drawable.rolesketch);
		}
	}

	/**
	 * Showing the dress requests slot 3 and frees the images of slots 0 and 2, with their players.
	 * Hiding it does the reverse.
	 */
	public void changeFashion(boolean show) {
		if (show) {
			requestUpdatePos((byte) 3, equip.keys[3]);
			if (imgs[0] != null) {
				imgs[0].recycle();
				imgs[0] = null;
				animis[0] = null;
			}
			if (imgs[2] != null) {
				imgs[2].recycle();
				imgs[2] = null;
				animis[2] = null;
			}
		} else {
			requestUpdatePos((byte) 0, equip.keys[0]);
			requestUpdatePos((byte) 2, equip.keys[2]);
			if (imgs[3] != null) {
				imgs[3].recycle();
				imgs[3] = null;
				animis[3] = null;
			}
		}

	}

	@Override
	public void destroy() {
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null) {
				imgs[i].recycle();
				imgs[i] = null;
			}
		}
		Debug.d("HeroAnimi.destroy");
	}

	@Override
	public void doing() {
		super.doing();
		if (!downloaded) {
			downloaded = isDownloaded();
		}
	}

	@Override
	public void draw(Graphics g, AnimiPlayer player, int x, int y, byte dir, int degree, Paint paint) {
		// Draws 4 pixels higher than the given position.
		y -= 4;
		int action = player.getCurrentAction();
		int frame = player.getCurrentFrame();
		if (downloaded) {
			drawHero(g, player, x, y, dir, degree, paint, action, frame);
		} else {
			Canvas canvas = g.getCanvas();
			canvas.save();
			canvas.rotate(degree, x, y);
			// The sketch holds two 57-pixel-wide facings side by side. Direction 1 uses the left
			// one and any other direction the right one.
			int w = 57;
			int sx = 0;
			if (dir == 1) {
				sx = 0;
			} else {
				sx = w;
			}
			HighGraphics.drawImage(g, imgSketch, x, y, sx, 0, w, imgSketch.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, paint);

			canvas.restore();
		}
	}

	@Override
	public int getCountdownAttackFrame() {
		if (throwOrFire) {
			return 3;
		} else {
			return 5;
		}
	}

	public EquipData getEquip() {
		return this.equip;
	}

	@Override
	public int getRealAction(byte flag) {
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
		case 3:
			real = 3;
			break;
		case 4:
			real = 4;
			break;
		case 5:
			real = 5;
			break;
		// Flag 8 picks action 6 or 7 depending on throwOrFire; any flag not listed gives -1.
		case 8:
			real = throwOrFire ? 6 : 7;
			break;
		default:
			break;
		}
		return real;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean isDownloaded() {
		for (int i = 0; i < downloadeds.length; i++) {
			if (!downloadeds[i]) {
				return false;
			}
		}
		return true;
	}

	public void requestUpdatePos(byte equipType, String equipkey) {
		requestUpdatePos(equipType, equipkey, equip.weaponFront);
	}

	public void requestUpdatePos(byte equipType, String equipkey, byte weaponFront) {
		// The load decision is made now, from the equipment state at request time, and travels
		// with the queued task.
		boolean download = checkBeforeUpdate(equipType, equipkey);
		Debug.i("HeroAnimi  download=" + download + "  equipType=" + equipType + "  key=" + equipkey);
		DoingManager.getInstance().put(new HeroAnimiPosUpdate(this, equipType, equipkey, weaponFront, download));
	}

	@Override
	protected void setDuration() {
		player.setDuration(3);
	}

	public void setFashionDressDraw(boolean drawDress) {
		// True only when the value actually changes.
		boolean needChange = (drawDress && !equip.drawFashionDress) || (!drawDress && equip.drawFashionDress);
		// Set before changeFashion(), because its slot requests read drawFashionDress through
		// checkBeforeUpdate(). Without this, showing the dress would skip slot 3.
		equip.drawFashionDress = drawDress;
		if (needChange) {
			changeFashion(drawDress);
		}
	}

	@Override
	public void setFlag(byte flag) {
		if (this.flag != flag) {
			this.flag = flag;
			if (player == null) {
				if (gender == 0) {
					player = new AnimiPlayer(animiMan);
					player.setImage(0, imgMan);
				} else {
					player = new AnimiPlayer(animiWoman);
					player.setImage(0, imgWoman);
				}
			}
			player.setCurrentAction(getRealAction(flag));
			setDuration();
		}
	}

	public void updatePos(byte equipType, String equipkey, AnimiInfo info, Image img) {
		updatePos(equipType, equipkey, info, img, equip.weaponFront, true);
	}

	public void updatePos(byte equipType, String equipKey, BaseAnimiInfo info, Image img, byte weaponFront, boolean download) {
		// The key is recorded even when download is false, so the slot keeps its key without new
		// graphics.
		equip.keys[equipType] = equipKey;

		if (download) {
			if (imgs[equipType] != null) {
				imgs[equipType].recycle();
				imgs[equipType] = null;
			}
			if (equipKey != null) {
				imgs[equipType] = img;
				// A player is built only when the info has images. Otherwise the slot keeps the
				// image but has no player to draw it.
				if (info != null && info.getImgNum() > 0) {
					animis[equipType] = new AnimiPlayer(info);
					animis[equipType].setImage(imgs[equipType]);
				} else {
					animis[equipType] = null;
				}
			} else {
				imgs[equipType] = null;
				animis[equipType] = null;
			}

			if (animis[equipType] != null) {
				animis[equipType].setImage(imgs[equipType]);
			}
		}
		// Marked even for skipped or empty slots, so isDownloaded() can become true.
		downloadeds[equipType] = true;

		equip.weaponFront = weaponFront;
		equip.update();
	}
}
