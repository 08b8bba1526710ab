package com.evrabex.data.duplicate.data;

import com.evrabex.tool.text.MultiText;

/**
 * 关卡. The state arrays are indexed by difficulty 1 to 4; slot 0 is not used.
 */
public class PassData {

	/** Duplicate id × 100 + pass number (from 1). */
	public int			id;
	/** The pass's row in the whole pass list. */
	public int			index;
	public boolean		boss;
	public int			background_music;
	public String		difficultyText	= "";
	public String		introText		= "";
	public MultiText	mtDifficulty;
	public MultiText	mtIntro;
	public int			npcElement;
	public boolean[]	unlock			= new boolean[5];
	public boolean[]	finsih			= new boolean[5];
	public boolean[]	isFristOpen		= new boolean[5];
}
