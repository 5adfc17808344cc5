/*
 * Inert task whose inverse is another NoTask, so undoing or redoing it changes nothing.
 */
package net.ixlafen.mapcopieer.controller;

public class NoTask implements DoTask {

	@Override
	public DoTask run() {
		return new NoTask();
	}

}
