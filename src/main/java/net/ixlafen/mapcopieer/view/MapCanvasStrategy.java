/*
 * Contract that MapCanvas hands every mouse and motion event to, plus doMousePaintings, which the
 * canvas calls last in paint to draw over the map image.
 */
package net.ixlafen.mapcopieer.view;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface MapCanvasStrategy extends MouseListener, MouseMotionListener{
	public void mouseClicked(MouseEvent e);
	public void mouseEntered(MouseEvent e);
	public void mouseExited(MouseEvent e);
	public void mousePressed(MouseEvent e);
	public void mouseReleased(MouseEvent e);
	public void mouseDragged(MouseEvent e);
	public void mouseMoved(MouseEvent e);
	public void doMousePaintings(Graphics g);
}
