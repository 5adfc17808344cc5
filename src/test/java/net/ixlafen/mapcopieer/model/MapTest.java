package net.ixlafen.mapcopieer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import net.ixlafen.mapcopieer.controller.Language;

public class MapTest {

	/**
	 * A map whose tile (x, y) starts with the bytes x and y, so every tile can be told apart.
	 */
	public static Map numberedMap(int width, int height) {
		byte[] values = new byte[width * height * 6];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				values[(y * width + x) * 6] = (byte) x;
				values[(y * width + x) * 6 + 1] = (byte) y;
			}
		}
		return new Map(values, width, height);
	}

	/**
	 * Asserts that part is the width x height rectangle of a numbered map whose top-left tile is
	 * (x, y).
	 */
	public static void assertPartOfNumberedMap(Map part, int x, int y, int width, int height) {
		assertEquals(width, part.getWidth());
		assertEquals(height, part.getHeight());
		for (int i = 0; i < height; i++) {
			for (int ii = 0; ii < width; ii++) {
				assertEquals(x + ii, part.getValues()[(i * width + ii) * 6]);
				assertEquals(y + i, part.getValues()[(i * width + ii) * 6 + 1]);
			}
		}
	}

	@Test
	public void getMapPartSwapsCorners() {
		assertPartOfNumberedMap(numberedMap(10, 8).getMapPart(7, 6, 3, 2), 3, 2, 5, 5);
	}

	@Test
	public void boundsErrors() throws Exception {
		Map map = numberedMap(10, 8);
		String outside = Language.getString("Map.3");
		assertEquals(outside, assertThrows(IllegalArgumentException.class,
				() -> map.getMapPart(-1, 0, 2, 2)).getMessage());
		assertEquals(outside, assertThrows(IllegalArgumentException.class,
				() -> map.getMapPart(0, 0, 2, 8)).getMessage());
		// A corner outside the map is refused in either order.
		assertEquals(outside, assertThrows(IllegalArgumentException.class,
				() -> map.getMapPart(10, 0, 0, 0)).getMessage());

		Exception tooLarge = assertThrows(Exception.class,
				() -> map.overrideWith(numberedMap(3, 2), 8, 0));
		assertEquals(Language.getString("Map.2"), tooLarge.getMessage());
		// The part fits exactly at the lower right corner.
		map.overrideWith(numberedMap(3, 2), 7, 6);
	}
}
