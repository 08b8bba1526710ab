package com.evrabex.data.menu;

/**
 * An entry of a menu: the id it stands for and its name.
 */
public class Menu {

	public byte		id;
	public String	name;

	public Menu(byte id, String name) {
		this.id = id;
		this.name = name;
	}
}
