/*
 * Mouse strategy for dragging out a rectangle on a canvas. A press fixes the anchor corner, each
 * drag moves the other corner, clamped to the map, and shows a red frame. The release hides the
 * frame and notifies observers, who then call getMapPart for the selected tiles.
 */
package net.ixlafen.mapcopieer.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;

import net.ixlafen.mapcopieer.model.Map;

/**
 * strategy to allow user selecting a part of a Map.
 *
 */
public class MapCanvasSelectStrategy extends Observable implements MapCanvasStrategy {
	private static Color frameColor = Color.RED;
	/**
	 * Keeps the first press's anchor until the release, even if further press events arrive in
	 * between.
	 */
	private boolean mouseWasPressedBefore;
	private boolean frameIsVisible = false;
	private int startX, startY, endX, endY;
	private int width, height;
	private Map map;

	public MapCanvasSelectStrategy(Map map) {
		this.map = map;
		startX = 0;
		startY = 0;
		endX = 0;
		endY = 0;
		// The map size is read once here and used to clamp the dragged corner.
		height = map.getHeight();
		width = map.getWidth();
		mouseWasPressedBefore = false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!mouseWasPressedBefore) {
			startX = e.getX();
			startY = e.getY();
			endX = startX;
			endY = startY;
			mouseWasPressedBefore = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseWasPressedBefore = false;
		frameIsVisible = false;
		setChanged();
		notifyObservers();
	}

	/**
	 * The moving corner is clamped into the map; with a width of 50, dragging to x = 70 gives endX
	 * = 49 and x = -5 gives 0.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		frameIsVisible = true;
		endX = e.getX();
		endY = e.getY();
		if (endX < 0) {
			endX = 0;
		} else if (endX >= width) {
			endX = width - 1;
		}
		if (endY < 0) {
			endY = 0;
		} else if (endY >= height) {
			endY = height - 1;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Works on copies with the corners swapped where needed, so drawRect always gets a
	 * non-negative width and height while the stored corners keep their drag order.
	 */
	@Override
	public void doMousePaintings(Graphics g) {
		if (frameIsVisible) {
			g.setColor(frameColor);
			int startX = this.startX;
			int startY = this.startY;
			int endX = this.endX;
			int endY = this.endY;
			if (startX > endX) {
				int change = startX;
				startX = endX;
				endX = change;
			} 
			if (startY > endY) {
				int change = startY;
				startY = endY;
				endY = change;
			}
			g.drawRect(startX, startY, endX - startX, endY - startY);
		}
	}

	/**
	 * Passes the corners in drag order; Map.getMapPart swaps them itself. A press and release
	 * without a drag leaves start equal to end and yields a one-tile part.
	 */
	public Map getMapPart() {
		return map.getMapPart(startX, startY, endX, endY);
	}
}
