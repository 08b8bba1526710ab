package com.evrabex.window.control.list;

/** A list whose lines come from the server page by page. */
public interface IListDownloadMore {

	/** The list was scrolled to its end: ask for the next lines. */
	public void downloadMoreList();

	/** The lines asked for have come. */
	public void downloadFinish();
}
