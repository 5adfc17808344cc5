/*
 * Handles the load-map action: asks for a file, reads it with progress shown in the frame, and
 * hands the map and its metadata to the frame.
 */
package net.ixlafen.mapcopieer.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.view.IslandCopierFrame;

public class LoadMapActionListener implements ActionListener, Runnable {
	
	private JFileChooser fileChooser;
	private IslandCopierFrame frame;

	

	public LoadMapActionListener(JFileChooser fileChooser,
			IslandCopierFrame frame) {
		super();
		this.fileChooser = fileChooser;
		this.frame = frame;
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The dialog and the load run on a new thread, so actionPerformed returns at once instead
		// of blocking until loading ends.
		Thread thread = new Thread(this);
		thread.start();
		
	}



	@Override
	public void run() {
		int returnVal = fileChooser.showOpenDialog(frame);
    	if(returnVal == JFileChooser.APPROVE_OPTION){
    		// The chosen path goes into the shared config under mapDir, which Main.exit writes
    		// back to config.properties.
    		Main.properties.setProperty("mapDir", fileChooser.getSelectedFile().getAbsolutePath());
        	try{
	
        		MapFromFileReader mapFromFileReader = new MapFromFileReader();
        		// The observer registers itself with the reader in its constructor, so it has to
        		// exist before loadMap to receive any progress.
        		new MapLoadProgressObserver(frame,mapFromFileReader);
        		mapFromFileReader.loadMap(fileChooser.getSelectedFile());
        		Map map = mapFromFileReader.getMap();
	        	frame.setMetaData(mapFromFileReader.getMetaData());
	        	frame.setMap(map);
        		// Once the new map is set, the handler is put back into master-to-slave selection
        		// mode.
        		frame.getMapCanvasHandler().doCopyFromMasterToSlave();
        	}catch(Exception ex){
        		// Any failure, including a file too short to hold a map, ends in this error
        		// dialog, and the frame keeps its previous map.
        		JOptionPane.showMessageDialog(null, ex.getMessage(), Language.getString("IslandCopierFrame.9"), 
        				JOptionPane.ERROR_MESSAGE);

        	}
    	}
		
	}

}
