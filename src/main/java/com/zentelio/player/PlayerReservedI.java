/*
 * Declares an abstract class with no members and no behavior of its own.
 */
package com.zentelio.player;

public abstract class PlayerReservedI {
}
