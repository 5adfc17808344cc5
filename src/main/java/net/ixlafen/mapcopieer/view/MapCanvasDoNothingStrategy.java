package net.ixlafen.mapcopieer.view;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Strategy of a MapCanvas before any other is set: it ignores the mouse and paints nothing.
 */
public class MapCanvasDoNothingStrategy implements MapCanvasStrategy {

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
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void doMousePaintings(Graphics g) {
	}
}
