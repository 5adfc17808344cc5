package net.ixlafen.mapcopieer.model;

import java.util.Observable;

import net.ixlafen.mapcopieer.controller.Language;

/**
 * Defines one map. Contains the width and height of the map in "tiles".
 * One tile consists of 6 bytes in the map data.
 */
public class Map extends Observable {
	/**
	 * Each tile is 6 consecutive bytes in values, stored row by row, so tile (x, y) starts at byte
	 * (y * width + x) * 6.
	 */
	private int width;
	private int height;
	private byte[] values;

	public Map(byte[] values, int width, int height) {
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException(Language
					.getString("Map.0"));
		}

		// Integer division is used, so a 2x3 map accepts a values length from 36 to 41 bytes.
		if (values.length / 6 != width * height) {
			throw new IllegalArgumentException(Language
					.getString("Map.1")); //$NON-NLS-1$
		}

		this.width = width;
		this.height = height;
		this.values = values;
	}

	public void overrideWith(Map map, int startIndexX, int startIndexY)
			throws Exception {
		if (map.getWidth() > this.width - startIndexX
				|| map.getHeight() > this.height - startIndexY) {
			throw new Exception(Language.getString("Map.2")); //$NON-NLS-1$
		}

		byte[] mapPartValues = map.getValues();
		for (int i = 0; i < map.getHeight(); i++) {
			// Rows are copied one at a time because a part's rows are not contiguous in this map.
			// For example, with width 10, a start of (2, 3) and part row 1, the target offset is
			// (30 + 10 + 2) * 6 = 252.
			System.arraycopy(mapPartValues, i * map.getWidth() * 6, values,
					(startIndexY * this.width + i * this.width + startIndexX) * 6, map.getWidth() * 6);
		}

		// Observable only notifies after setChanged, and observers such as MapCanvas redraw on
		// this.
		setChanged();
		notifyObservers();
	}

	private int getValueCount() {
		return values.length;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the backing array itself; writes through it do not notify observers.
	 */
	public byte[] getValues() {
		return values;
	}

	/**
	 * Extracts a specified part of this map and returns it as a new map.<br>
	 * Start- and end-params must be between 0 and this maps width or height
	 * and will be switched by the method so that startX is always smaller
	 * or equal than endX and startY is always smaller or equal than endY. 
	 */
	public Map getMapPart(int startX, int startY, int endX, int endY) {
		if (startX > endX) {
			int xChange = startX;
			startX = endX;
			endX = xChange;
		}
		if (startY > endY) {
			int yChange = startY;
			startY = endY;
			endY = yChange;
		}
		if (startX < 0 || startY < 0 || endX >= getWidth()
				|| endY >= getHeight()) {
			throw new IllegalArgumentException(Language.getString("Map.3"));
		}
		// The bounds are inclusive, so startX 2 and endX 4 give 3 tiles, which is 18 bytes per
		// row.
		byte[] extractValues = new byte[(endX - startX + 1)
				* (endY - startY + 1) * 6];
		for (int i = startY; i <= endY; i++) {
			System.arraycopy(values, (i * this.width + startX) * 6,
					extractValues, (i - startY) * (endX - startX + 1) * 6,
					(endX - startX + 1) * 6);
		}

		return new Map(extractValues, endX - startX + 1, endY - startY + 1);
	}
}
