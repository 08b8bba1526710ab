/*
 * Shows the player's own hero. It builds the base role display from the hero singleton's gender
 * and equipment, and works out the strengthen levels used for the equipment display. It also draws
 * the VIP level and the double-experience and double-honor icons. The icon sheet is loaded in the
 * constructor and released in destroy, so drawProperty only has its image between those two calls.
 */
package com.evrabex.game.user.show;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleShowSelf extends RoleShow {

	private Image	imgRoleState;

	public RoleShowSelf() {
		super(HeroData.getInstance().gender, HeroData.getInstance().equip);
		initEquipShow();
		if (imgRoleState == null) {
			// One sheet holds both state icons, each 32x30: the double-honor icon at x 0 and the
			// double-experience icon at x 32.
			imgRoleState = ImagesUtil.createImage(R.drawable.role_state_icos);
		}
		Debug.i("RoleShowSelf create");
	}

	@Override
	public void destroy() {
		super.destroy();
		if (imgRoleState != null) {
			imgRoleState.recycle();
			imgRoleState = null;
		}
		Debug.i("RoleShowSelf   destroy");
	}

	@Override
	public void draw(Graphics g, int cX, int cY) {
		// Passes the hero's current level to the base draw.
		draw(g, cX, cY, HeroData.getInstance().level);
	}

	/**
	 * vip，双经，双荣状态
	 */
	@Override
	public void drawProperty(Graphics g, int x, int y) {
		ImagesUtil.drawVipLevel(g, x - 60, y + 12, HeroData.getInstance().vipLevel, HeroData.getInstance().isVip, 0.5f, 0.5f);// 增加VIP等级
		// The double-experience icon sits 40 pixels below the VIP badge. It is drawn with UIUtil's
		// gray paint while doubleExp is off, and with no paint while it is on.
		HighGraphics.drawImage(g, imgRoleState, x - 60, y + 12 + 40, 32, 0, 32, 30, 3, HeroData.getInstance().doubleExp ? null : UIUtil.getGrayPaint());
		// The double-honor icon sits 80 pixels below the VIP badge and follows the same paint
		// rule, keyed on doubleHonor.
		HighGraphics.drawImage(g, imgRoleState, x - 60, y + 12 + 80, 0, 0, 32, 30, 3, HeroData.getInstance().doubleHonor ? null : UIUtil.getGrayPaint());
	}

	public void initEquipShow() {
		byte weaponStrLv = 0;
		byte armourMaxStrLv = 0;
		// The cloak's level only seeds the comparison; weaponStrLv is overwritten from the weapon
		// once armourMaxStrLv is known.
		weaponStrLv = EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_CLOAK);
		// armourMaxStrLv ends up as the highest strengthen level of cloak, clothes and helmet. For
		// levels 2, 5 and 3 it is 5.
		armourMaxStrLv = weaponStrLv <= EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_CLOTHES) ? EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_CLOTHES) : weaponStrLv;
		armourMaxStrLv = armourMaxStrLv <= EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_HELMET) ? EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_HELMET) : armourMaxStrLv;
		// The weapon's level goes to the base class on its own, apart from the armour maximum.
		weaponStrLv = EquipedItems.getInstance().getEquipStrLv(EquipedItems.EQUIP_KEY_WEAPON);

		super.initEquipShow(weaponStrLv, armourMaxStrLv);
	}
}
