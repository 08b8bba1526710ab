package com.evrabex.tool;

import com.evrabex.game.square.edit.EditTextShow;

import java.util.ArrayList;

/**
 * Brings what the player typed into the native input fields over to the game, once a frame: a
 * screen with input fields calls checkChange() from its doing().
 */
public class EditTextChangeCheck {

	private static EditTextChangeCheck instance;

	private ArrayList<EditTextShow> edits = new ArrayList<EditTextShow>();

	public static EditTextChangeCheck getInstance() {
		if (instance == null) {
			instance = new EditTextChangeCheck();
		}
		return instance;
	}

	public void add(EditTextShow edit) {
		edits.add(edit);
	}

	public void remove(EditTextShow edit) {
		edits.remove(edit);
	}

	public void checkChange() {
		for (int i = 0; i < edits.size(); i++) {
			edits.get(i).updateInput();
		}
	}
}
