/*
 * Mirrors a map reader's progress on the frame's progress bar; it registers with the reader and
 * sets up the bar as soon as it is built.
 */
package net.ixlafen.mapcopieer.controller;

import java.util.Observable;
import java.util.Observer;

import net.ixlafen.mapcopieer.view.IslandCopierFrame;

public class MapLoadProgressObserver implements Observer {
	
	private IslandCopierFrame frame;
	private MapFromFileReader reader;

	public MapLoadProgressObserver(IslandCopierFrame frame,
			MapFromFileReader reader) {
		super();
		this.frame = frame;
		this.reader = reader;
		
		this.reader.addObserver(this);
		// The bar's maximum comes from the reader, here 13.
		frame.initProgressBar(Language.getString("MapLoadProgressObserver.0"), 
				reader.getMaxProgress());
	}

	@Override
	public void update(Observable o, Object arg) {
		// update runs on the thread that calls loadMap, in this program the load listener's own
		// thread.
		int progress = reader.getProgress();
		frame.setProgressBarValue(progress);
		// When the final stage is reached, the bar is cleared and its text set to a localized
		// message.
		if(progress == reader.getMaxProgress()){
			frame.setProgressBarValue(0);
			frame.setProgressBarString(Language.getString("IslandCopierFrame.20"));
		}
		
	}

}
