package com.evrabex.game.battle.effect;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's running effects: special effects (animations on the map, drawn under the panel)
 * and top effects (tips and texts over everything). Each plays until it is over.
 */
public class Effects {

	private static Effects instance;

	private ArrayList<ITopEffect> tops = new ArrayList<ITopEffect>();
	private ArrayList<SpecialEffect> specials = new ArrayList<SpecialEffect>();

	private Effects() {
	}

	public static Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	public void add(ITopEffect effect) {
		tops.add(effect);
	}

	public void add(SpecialEffect effect) {
		specials.add(effect);
	}

	public void remove(SpecialEffect effect) {
		specials.remove(effect);
	}

	public int sizeOfSpecial() {
		return specials.size();
	}

	/** True when no effect of either kind is playing. */
	public boolean isFinished() {
		return tops.isEmpty() && specials.isEmpty();
	}

	/** One tick; finished effects leave the lists (by index: an effect may add another). */
	public void doing() {
		for (int i = 0; i < tops.size(); i++) {
			ITopEffect e = tops.get(i);
			e.doing();
			if (e.isOver()) {
				e.destroy();
				tops.remove(i--);
			}
		}
		for (int i = 0; i < specials.size(); i++) {
			SpecialEffect e = specials.get(i);
			e.doing();
			if (e.isOver()) {
				specials.remove(i--);
			}
		}
	}

	public void toScreen(int camX, int camY) {
		for (SpecialEffect e : specials) {
			e.toScreen(camX, camY);
		}
	}

	public void paintSpecial(Graphics g) {
		for (SpecialEffect e : specials) {
			e.draw(g);
		}
	}

	public void paintTopEffects(Graphics g) {
		for (ITopEffect e : tops) {
			e.draw(g);
		}
	}

	public void destroyTopEffects() {
		for (ITopEffect e : tops) {
			e.destroy();
		}
		tops.clear();
	}

	public void destroySpecialEffects() {
		specials.clear();
	}
}
