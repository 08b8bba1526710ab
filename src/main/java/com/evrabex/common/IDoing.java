package com.evrabex.common;

/** A task that DoingManager runs once a frame until it is over. */
public interface IDoing {

	public void doing();

	public boolean isDoingOver();
}
