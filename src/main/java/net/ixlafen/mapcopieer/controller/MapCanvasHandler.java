/*
 * Links a master and a slave map canvas in one of two modes, select from master into slave or
 * insert slave into master. It listens to the active strategy on the master canvas, turns each
 * notification into a DoTask, runs it and keeps the returned inverse for undo. Undo and redo move
 * inverses between two stacks, and the handler notifies its own observers after each change.
 */
package net.ixlafen.mapcopieer.controller;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import net.ixlafen.mapcopieer.view.MapCanvas;
import net.ixlafen.mapcopieer.view.MapCanvasInsertStrategy;
import net.ixlafen.mapcopieer.view.MapCanvasSelectStrategy;

public class MapCanvasHandler extends Observable implements Observer {

	/**
	 * Both stacks hold inverse tasks with the newest last; the undo stack is capped at undoDepth.
	 */
	private Vector<DoTask> unDoTasks;
	private Vector<DoTask> reDoTasks;
	private MapCanvas master;
	private MapCanvas slave;
	/**
	 * At most one of the two mode flags is true, and it selects what update does.
	 */
	private boolean masterToSlave;
	private boolean slaveToMaster;
	private int undoDepth;
	private MapCanvasSelectStrategy masterToSlaveStrategy;
	private MapCanvasInsertStrategy slaveToMasterStrategy;
	

	public MapCanvasHandler(MapCanvas master, MapCanvas slave, int undoDepth) {
		super();
		this.master = master;
		this.slave = slave;
		this.undoDepth = undoDepth;
		masterToSlave = false;
		slaveToMaster = false;
		unDoTasks = new Vector<DoTask>();
		reDoTasks = new Vector<DoTask>();
	}

	public void doCopyFromMasterToSlave() {
		masterToSlaveStrategy = new MapCanvasSelectStrategy(master.getMap());
		// Every notification from this strategy reaches update, which copies its selected part
		// into the slave.
		masterToSlaveStrategy.addObserver(this);
		masterToSlave = true;
		slaveToMaster = false;
		master.setStrategy(masterToSlaveStrategy);
	}

	public void doCopyFromSlaveToMaster() {

		slaveToMasterStrategy = new MapCanvasInsertStrategy(
				slave.getMap());
		slaveToMasterStrategy.addObserver(this);
		masterToSlave = false;
		slaveToMaster = true;
		// Insertion also runs on the master canvas: the slave map becomes the part to place into
		// the master.
		master.setStrategy(slaveToMasterStrategy);

	}

	@Override
	public void update(Observable observable, Object data) {
		if (masterToSlave) {
			DoTask task = new SetSlaveMapTask(slave,masterToSlaveStrategy.getMapPart());
			// A new action clears the redo stack, since the redo inverses no longer match the
			// maps' current state.
			reDoTasks.clear();
			addUnDoTask(task.run());
		}
		if (slaveToMaster) {
			DoTask task = new InsertMapPartTask(master.getMap(), slave
					.getMap(), slaveToMasterStrategy.getX(),
					slaveToMasterStrategy.getY());
			reDoTasks.clear();
			addUnDoTask(task.run());
		}
		// Observers are notified on every strategy notification, even when neither mode flag is
		// set.
		this.setChanged();
		this.notifyObservers();
		
	}

	private void addUnDoTask(DoTask task) {
		unDoTasks.addElement(task);
		
		// The oldest entry is dropped; with undoDepth 3 a fourth push removes index 0, and with
		// undoDepth 0 every pushed task is removed at once.
		if (unDoTasks.size() > undoDepth) {
			unDoTasks.removeElementAt(0);
		}
		
	}
	
	public void undo(){
		if (unDoTasks.size() > 0) {
			DoTask task = unDoTasks.lastElement();
			unDoTasks.remove(unDoTasks.size() - 1);
			// Running the undo task returns its own inverse, which becomes the redo entry.
			reDoTasks.addElement(task.run());
		}
	}
	
	public void redo() {
		if (reDoTasks.size() > 0) {
			DoTask task = reDoTasks.lastElement();
			reDoTasks.remove(reDoTasks.size() - 1);
			// Redo goes through addUnDoTask, so the depth cap applies to it too.
			addUnDoTask(task.run());
		}
	}
	
	public boolean hasMoreUnDoTasks(){
		if(unDoTasks.size() > 0){
			return true;
		}
		return false;
	}
	
	public boolean hasMoreReDoTasks(){
		if(reDoTasks.size() > 0){
			return true;
		}
		return false;
	}
	
	public void clearAllDoTasks(){
		unDoTasks.clear();
		reDoTasks.clear();
		this.setChanged();
		this.notifyObservers();
	}
}
