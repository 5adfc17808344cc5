/*
 * Tests MapCanvasHandler without a window by sending synthetic mouse events straight to the master
 * canvas. Each test loads a 20 x 20 numbered map into the master, switches the handler to copy or
 * paste mode, and then presses, drags, moves or releases. Copies are checked tile by tile, pastes
 * against a hand-built byte array, and undo and redo by slave map identity and by snapshots of the
 * master's bytes.
 */
package net.ixlafen.mapcopieer.controller;

import static net.ixlafen.mapcopieer.model.MapTest.assertPartOfNumberedMap;
import static net.ixlafen.mapcopieer.model.MapTest.numberedMap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Test;

import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.view.MapCanvas;

/**
 * Drives the canvases as IslandCopierFrame joins them: a handler over a master and a slave
 * canvas, with mouse events sent to the master canvas.
 */
public class MapCanvasHandlerTest {

	private MapCanvas master = new MapCanvas();
	private MapCanvas slave = new MapCanvas();

	private MapCanvasHandler handler(int undoDepth) {
		master.setMap(numberedMap(20, 20));
		return new MapCanvasHandler(master, slave, undoDepth);
	}

	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(master, id, 0, 0, x, y, 1, false);
	}

	private void drag(MapCanvasHandler handler, int startX, int startY, int endX, int endY) {
		handler.doCopyFromMasterToSlave();
		master.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, startX, startY));
		master.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, endX, endY));
		master.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, endX, endY));
	}

	private void paste(MapCanvasHandler handler, int x, int y) {
		handler.doCopyFromSlaveToMaster();
		// The move shows the frame, and the release sets its top-left tile, which is where the
		// part lands.
		master.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y));
		master.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
	}

	@Test
	public void copyPutsTheDraggedRectangleIntoTheSlave() {
		// Corners are inclusive, so (2, 3) to (5, 4) gives 5 - 2 + 1 = 4 columns and 4 - 3 + 1 = 2
		// rows.
		drag(handler(10), 2, 3, 5, 4);
		assertPartOfNumberedMap(slave.getMap(), 2, 3, 4, 2);
	}

	@Test
	public void pastePutsTheSlaveMapAtTheReleasePoint() {
		MapCanvasHandler handler = handler(10);
		drag(handler, 2, 3, 4, 4);
		byte[] expected = master.getMap().getValues().clone();
		// The 3 x 2 part lands in columns 10 to 12 of rows 15 and 16.
		for (int row = 0; row < 2; row++) {
			// Tiles are 6 bytes, so each part row is 18 bytes; row 0 goes to offset (15 * 20 + 10)
			// * 6 = 1860.
			System.arraycopy(slave.getMap().getValues(), row * 3 * 6, expected,
					((15 + row) * 20 + 10) * 6, 3 * 6);
		}
		paste(handler, 10, 15);
		assertArrayEquals(expected, master.getMap().getValues());
	}

	@Test
	public void undoAndRedo() {
		MapCanvasHandler handler = handler(10);
		byte[] original = master.getMap().getValues().clone();
		drag(handler, 2, 3, 4, 4);
		Map firstCopy = slave.getMap();
		drag(handler, 10, 10, 11, 11);
		Map secondCopy = slave.getMap();
		paste(handler, 0, 0);
		byte[] pasted = master.getMap().getValues().clone();

		// Undo runs newest first: the paste, then the second copy, then the first.
		handler.undo();
		assertArrayEquals(original, master.getMap().getValues());
		handler.undo();
		assertSame(firstCopy, slave.getMap());
		handler.undo();
		// The first copy went into an empty slave, so undoing it leaves it in place.
		assertSame(firstCopy, slave.getMap());
		assertFalse(handler.hasMoreUnDoTasks());

		handler.redo();
		handler.redo();
		assertSame(secondCopy, slave.getMap());
		handler.redo();
		assertArrayEquals(pasted, master.getMap().getValues());
		assertFalse(handler.hasMoreReDoTasks());

		handler.undo();
		assertTrue(handler.hasMoreReDoTasks());
		// A new copy after an undo drops the redo that was waiting.
		drag(handler, 1, 1, 2, 2);
		assertFalse(handler.hasMoreReDoTasks());
	}

	@Test
	public void undoDepthBoundsTheUndoStack() {
		MapCanvasHandler handler = handler(2);
		drag(handler, 0, 0, 1, 1);
		drag(handler, 2, 2, 3, 3);
		drag(handler, 4, 4, 5, 5);
		// Depth 2 keeps only the last two copies, so two undos reach the first copy's 2 x 2 part
		// at (0, 0).
		handler.undo();
		handler.undo();
		assertPartOfNumberedMap(slave.getMap(), 0, 0, 2, 2);
		assertFalse(handler.hasMoreUnDoTasks());
	}
}
