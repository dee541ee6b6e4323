/*
 * Roles a player can have; CLEAR removes both role tags.
 */
package com.belbevo.unreal3.role;

public enum HunterRole {
	RUNNER,
	HUNTER,
	CLEAR
}
