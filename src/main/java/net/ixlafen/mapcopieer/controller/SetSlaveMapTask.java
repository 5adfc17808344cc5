/*
 * Replaces the map shown on the slave canvas and returns a task that puts the previous map back.
 */
package net.ixlafen.mapcopieer.controller;

import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.view.MapCanvas;

public class SetSlaveMapTask implements DoTask {
	
	private MapCanvas slave;
	private Map newMap;
	

	public SetSlaveMapTask(MapCanvas slave, Map map) {
		super();
		this.slave = slave;
		this.newMap = map;
	}


	@Override
	public DoTask run() {
		Map oldMap = slave.getMap();
		slave.setMap(newMap);
		// With no earlier map there is nothing to restore, so the inverse is NoTask and undoing
		// the first copy keeps the new map.
		if(oldMap != null){
			return new SetSlaveMapTask(slave, oldMap);
		}else{
			return new NoTask();
		}
		
	}

}
