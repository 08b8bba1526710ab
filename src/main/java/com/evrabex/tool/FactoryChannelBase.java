package com.evrabex.tool;

/** Base of the factory that makes the game's channel (FactoryChannel). */
public class FactoryChannelBase {
}
