package com.evrabex.window.control;

/**
 * The up and down arrows of a list that has lines out of sight; the lists in use draw the
 * arrows of their ScrollControl instead.
 */
public class AnimiArrow {
}
