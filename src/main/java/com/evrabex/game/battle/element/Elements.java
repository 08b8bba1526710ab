package com.evrabex.game.battle.element;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.BombSkill;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The map elements of the battle: blocks that stop bombs, and weather (type 8: thunder, fire,
 * moon, eclipse, mirror, typhoon) that bombs fly through.
 */
public class Elements {

	/** Weather: bombs pass through and pick it up. */
	public static final int TYPE_WEATHER = 8;

	private static Elements instance;

	private ArrayList<ElementRole> roles = new ArrayList<ElementRole>();

	private Elements() {
	}

	public static Elements getInstance() {
		if (instance == null) {
			instance = new Elements();
		}
		return instance;
	}

	public ArrayList<ElementRole> getRoles() {
		return roles;
	}

	public ElementRole getRole(int id) {
		for (ElementRole r : roles) {
			if (r.getElement().id == id) {
				return r;
			}
		}
		return null;
	}

	public void remove(ElementRole role) {
		role.destroy();
		roles.remove(role);
	}

	/**
	 * The server changes an element: status 0 hides it (fading), 1 shows it (fading in), any other
	 * value moves it to (x, y) and shows it.
	 */
	public void setElementType(int id, byte status, short x, short y) {
		ElementRole r = getRole(id);
		if (r == null) {
			return;
		}
		switch (status) {
		case 0:
			r.setCommand(new FadeCommand(r, false));
			break;
		case 1:
			r.getPaint().setAlpha(0);
			r.setVisible(true);
			r.setCommand(new FadeCommand(r, true));
			break;
		default:
			r.setMapX(x);
			r.setMapY(y);
			r.setVisible(true);
			break;
		}
	}

	/** A visible block (not weather) at the point, null if none. */
	public ElementRole checkBombCollision(BombSkill skill, BattleRole role, int x, int y) {
		for (ElementRole r : roles) {
			if (r.isVisible() && r.getElement().elementType != TYPE_WEATHER && r.getPixel(x, y) != 0) {
				return r;
			}
		}
		return null;
	}

	/**
	 * A visible weather element at the point, null if none. Mirrors (imgid 1, 10) count only with
	 * checkMirror, the typhoon (imgid 8) only with checkTyphoon.
	 */
	public ElementRole checkWeatherCollision(BombSkill skill, BattleRole role, int x, int y, boolean checkMirror,
			boolean checkTyphoon) {
		for (ElementRole r : roles) {
			if (!r.isVisible() || r.getElement().elementType != TYPE_WEATHER) {
				continue;
			}
			int imgid = r.getElement().imgid;
			if ((imgid == 1 || imgid == 10) && !checkMirror) {
				continue;
			}
			if (imgid == 8 && !checkTyphoon) {
				continue;
			}
			if (r.getPixel(x, y) != 0) {
				return r;
			}
		}
		return null;
	}

	/** By index: a fading element removes itself from the list while it runs. */
	public void doing() {
		for (int i = 0; i < roles.size(); i++) {
			ElementRole r = roles.get(i);
			r.doing();
			if (i < roles.size() && roles.get(i) != r) {
				i--;
			}
		}
	}

	public void toScreen(int camX, int camY) {
		for (ElementRole r : roles) {
			r.toScreen(camX, camY);
		}
	}

	/** Weather is drawn behind the map, blocks in front of it. */
	public void drawBackground(Graphics g) {
		for (ElementRole r : roles) {
			if (r.isVisible() && r.getElement().elementType == TYPE_WEATHER) {
				r.draw(g);
			}
		}
	}

	public void draw(Graphics g) {
		for (ElementRole r : roles) {
			if (r.isVisible() && r.getElement().elementType != TYPE_WEATHER) {
				r.draw(g);
			}
		}
	}

	public void clear() {
		for (ElementRole r : roles) {
			r.destroy();
		}
		roles.clear();
	}
}
