/*
 * Contract for an undoable action: run applies the change and returns the task that reverses it.
 */
package net.ixlafen.mapcopieer.controller;

public interface DoTask {
	public DoTask run();	
}
