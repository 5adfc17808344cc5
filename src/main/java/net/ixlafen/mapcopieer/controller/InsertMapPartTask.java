/*
 * Inserts a map part into the master map at a given position and returns a task that restores what
 * was overwritten, so undo and redo swap the two parts back and forth.
 */
package net.ixlafen.mapcopieer.controller;

import javax.swing.JOptionPane;

import net.ixlafen.mapcopieer.model.Map;

public class InsertMapPartTask implements DoTask {
	
	private Map master;
	private Map newMapPart;
	private int x;
	private int y;
	
	

	public InsertMapPartTask(Map master, Map mapPart, int x, int y) {
		super();
		this.master = master;
		this.newMapPart = mapPart;
		this.x = x;
		this.y = y;
	}



	@Override
	public DoTask run() {
		int width = newMapPart.getWidth();
		int height = newMapPart.getHeight();
		try {
			// The end coordinates are inclusive, so a part 3 wide placed at x 10 covers columns 10
			// to 12.
			Map oldMapPart = master.getMapPart(x, y, width +x-1, height+y-1);
			master.overrideWith(newMapPart, x, y);
			// Running the returned task writes the old part back at the same spot and returns this
			// insertion again.
			return new InsertMapPartTask(master,oldMapPart, x, y);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), 
					Language.getString("MapCanvasHandler.0"), JOptionPane.ERROR_MESSAGE);
			// A failed insert shows the error and gives an inert task, so the undo stack entry
			// does nothing.
			return new NoTask();
		}
		

	}

}
