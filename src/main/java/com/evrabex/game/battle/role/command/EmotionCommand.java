/*
 * Adds a head tip whose mark is chosen by the emotion number, then holds the role for a fixed
 * number of frames before another command may replace it.
 */
package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.HeadTip;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role shows an emotion over its head (14 angry, 15 laughing) for a moment.
 */
public class EmotionCommand implements ICommand {

	/**
	 * Frames the command lasts before canBreak turns true.
	 */
	private static final int TICKS = 20;
	private static final String[] MARKS = { "!", "?", "...", "♪", "♥", "~", "!!", "?!", "zzz", "+", "-", "*", "#", "@",
			"#!", "^o^" };

	private BattleRole role;
	private byte emotion;
	private int tick;

	public EmotionCommand(BattleRole role, byte emotion) {
		this.role = role;
		this.emotion = emotion;
	}

	@Override
	public void init() {
		role.setFlag(BattleRole.FLAG_STAND);
		// The index is clamped to the 16 marks: emotion -1 shows "!", and 15 or more shows "^o^".
		Effects.getInstance().add(new HeadTip(role, MARKS[Math.max(0, Math.min(MARKS.length - 1, emotion))]));
	}

	@Override
	public void doingCommand() {
		tick++;
	}

	@Override
	public boolean canBreak() {
		// tick is never reset, so once this is true it stays true; the tip lives on in Effects on
		// its own.
		return tick >= TICKS;
	}

	@Override
	public void destroy() {
	}
}
