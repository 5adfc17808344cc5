package net.ixlafen.mapcopieer.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;

import net.ixlafen.mapcopieer.model.Map;

/**
 * strategy to allow user choosing where a part of a Map is inserted.
 *
 */
public class MapCanvasInsertStrategy extends Observable implements MapCanvasStrategy {
	private static Color frameColor = Color.RED;
	private boolean frameIsVisible = false;
	private int x, y;
	private Map mapPart;

	public MapCanvasInsertStrategy(Map mapPart) {
		this.mapPart = mapPart;
		x = 0;
		y = 0;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		frameIsVisible = false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The point is kept unclamped; observers read it and paste the part there.
		x = e.getX();
		y = e.getY();
		setChanged();
		notifyObservers();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		frameIsVisible = true;
		x = e.getX();
		y = e.getY();
	}

	@Override
	public void doMousePaintings(Graphics g) {
		if (frameIsVisible) {
			g.setColor(frameColor);
			// The frame covers the tiles x to x + width - 1, as the select strategy's frame covers
			// its inclusive corners.
			g.drawRect(x, y, mapPart.getWidth() - 1, mapPart.getHeight() - 1);
		}
	}

	/**
	 * Pixel coordinates equal tile coordinates, since the canvas draws one pixel per tile.
	 */
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
