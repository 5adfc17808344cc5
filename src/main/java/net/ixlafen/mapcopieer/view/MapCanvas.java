/*
 * Panel that draws a Map at one pixel per tile into an off-screen image and forwards every mouse
 * event to a swappable strategy that may paint an overlay. It observes its current map, so any
 * change to the map redraws the image on a background thread and then repaints. Because
 * createImage can return null before the panel is on screen, drawing is deferred through the
 * mapImageIsNotDrawed flag until paint can create the image.
 */
package net.ixlafen.mapcopieer.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.ixlafen.mapcopieer.model.Map;

public class MapCanvas extends JPanel implements Observer, MouseListener, MouseMotionListener {
	private static final Color islandColor = new Color(124, 51, 14);
	private static final Color waterColor = new Color(131, 204, 241);
	/**
	 * Size of the back buffer, compared in update(Graphics) to decide whether the buffer must be
	 * rebuilt.
	 */
	private int w, h;
    private Image bufImage;
    private Graphics bufG;
	private Image mapImage;
	private Graphics mapGraphics;
	private Map map;
	private boolean mapImageIsNotDrawed;
	/**
	 * Starts with a strategy that does nothing, until setStrategy installs another.
	 */
	private MapCanvasStrategy mouseStrategy = new MapCanvasDoNothingStrategy();
	
	public MapCanvas() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * A null map is ignored and the current one is kept. The old map is unobserved first, so its
	 * later changes no longer trigger redraws here.
	 */
	public void setMap(Map map) {
		if (map != null) {
			if (this.map != null) {
				this.map.deleteObserver(this);
			}
			this.map = map;
			this.map.addObserver(this);
			setPreferredSize(new Dimension(map.getWidth(), map.getHeight()));
			createMapImage();
			redrawMapImage();
		}
	}
	
	/**
	 * Without an image yet, the draw is only marked as pending; paint retries it once the image
	 * can be made.
	 */
	private void redrawMapImage() {
		if (mapImage == null) {
			mapImageIsNotDrawed = true;
		} else {
			mapImageIsNotDrawed = false;
			new RedrawThread().start();
		}
	}
	
	private class RedrawThread extends Thread {
		// Taken when the thread is made, so a later setMap cannot swap them while it draws.
		private final Map map = MapCanvas.this.map;
		private final Graphics mapGraphics = MapCanvas.this.mapGraphics;

		@Override
		public void run() {
			// Threads for one image draw one after another, so tiles and colours do not mix.
			synchronized (mapGraphics) {
				byte[] values = map.getValues();
				for (int i = 0; i < map.getHeight(); i++) {
					for (int ii = 0; ii < map.getWidth(); ii++) {
						// Six bytes per tile, row by row. For a map 100 tiles wide, row 2 column 3
						// starts at (2 * 100 + 3) * 6 = 1218.
						int index = (i * map.getWidth() + ii) * 6;
						// Only a tile matching this exact six-byte pattern gets the water colour;
						// any other tile gets the island colour.
						if (values[index + 0] == (byte) 0x1b && values[index + 1] == (byte) 0x3f && values[index + 2] == (byte) 0x81 &&
							values[index + 3] == (byte) 0x02 && values[index + 4] == (byte) 0x07 && values[index + 5] == (byte) 0x0e) {
							mapGraphics.setColor(waterColor);
						} else {
							mapGraphics.setColor(islandColor);
						}
						// With width and height 1, drawRect outlines a 2 by 2 pixel square, so
						// neighbouring tiles overlap and the tile drawn later wins.
						mapGraphics.drawRect(ii, i, 1, 1);
					}
				}
			}
			// Called after the lock is released, so the finished image is shown.
			repaint();
		}
	}
	
	private void createMapImage() {
		mapImage = createImage(map.getWidth(), map.getHeight());
		if (mapImage != null) {
			mapGraphics = mapImage.getGraphics();
			setPreferredSize(new Dimension(map.getWidth(), map.getHeight()));
			setSize(new Dimension(map.getWidth(), map.getHeight()));
		}
	}
	
	/**
	 * Clears the panel, creates the image and starts a pending draw if needed, then shows the
	 * image as it is, which may still be half drawn. The strategy overlay is drawn last and only
	 * while a map is set.
	 */
	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
		if (map != null) {
			if (mapGraphics == null) {
				createMapImage();
			}
			if (map != null && mapImageIsNotDrawed) {
				redrawMapImage();
			}
			if (mapImage != null) {
				g.drawImage(mapImage, 0, 0, null);
			}
			mouseStrategy.doMousePaintings(g);
		}
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		redrawMapImage();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		mouseStrategy.mouseClicked(e);
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		mouseStrategy.mouseEntered(e);
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		mouseStrategy.mouseExited(e);
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseStrategy.mousePressed(e);
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseStrategy.mouseReleased(e);
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseStrategy.mouseDragged(e);
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseStrategy.mouseMoved(e);
		repaint();
	}

	/**
	 * Double buffering: everything is painted into a back buffer the size of the panel, rebuilt
	 * only when that size changes, and then copied to the screen in one drawImage.
	 */
	@Override
	public void update(Graphics g) { 
		int w = getSize().width;
		int h = getSize().height;
		if (bufImage == null || this.w != w || this.h != h) {
			bufImage = createImage(w, h);
		    bufG = bufImage.getGraphics();
		    this.w = w;
		    this.h = h;
		}
	    bufG.setColor(getBackground());
	    bufG.fillRect(0, 0, w, h);
	    bufG.setColor(getForeground());
	    paint(bufG);
	    g.drawImage(bufImage, 0, 0, this);
	}
	
	public Map getMap() {
		return map;
	}

	/**
	 * Events go to the new strategy from the next mouse event on; no repaint is triggered here.
	 */
	public void setStrategy(MapCanvasStrategy strategy) {
		this.mouseStrategy = strategy;		
	}
}
