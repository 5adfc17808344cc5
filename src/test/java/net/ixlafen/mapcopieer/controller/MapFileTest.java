/*
 * Checks that a map file survives a load and a save byte for byte, and that loading a file without
 * the tile pattern the test calls water ends in EOFException. The file is built in a temporary
 * folder from header bytes, 256 x 256 six-byte tiles and footer bytes.
 */
package net.ixlafen.mapcopieer.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.ixlafen.mapcopieer.model.Map;

public class MapFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openAndSaveKeepTheFileWhole() throws Exception {
		byte[] header = { 'E', 'D', 'M', 0, 1 };
		byte[] water = { 27, 63, (byte) 129, 2, 7, 14 };
		byte[] island = { 1, 2, 3, 4, 5, 6 };
		byte[] footer = { 'E', 'N', 'D', 9 };
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		content.write(header);
		// Every 1000th tile uses the island bytes, so the 393216-byte body is not all one tile.
		for (int tile = 0; tile < 256 * 256; tile++) {
			content.write(tile % 1000 == 999 ? island : water);
		}
		content.write(footer);
		File opened = folder.newFile("opened.edm");
		Files.write(opened.toPath(), content.toByteArray());

		MapFromFileReader reader = new MapFromFileReader();
		reader.loadMap(opened);
		Map map = reader.getMap();
		assertEquals(256, map.getWidth());
		assertEquals(256, map.getHeight());
		assertArrayEquals(header, reader.getMetaData().getHeader());
		assertArrayEquals(footer, reader.getMetaData().getFooter());
		// A finished load leaves progress at its maximum.
		assertEquals(reader.getMaxProgress(), reader.getProgress());

		File saved = new File(folder.getRoot(), "saved.edm");
		new MapToFileWriter(map, reader.getMetaData()).writeToFile(saved);
		assertArrayEquals(content.toByteArray(), Files.readAllBytes(saved.toPath()));
	}

	/**
	 * The timeout fails the test instead of letting a reader that never reaches end of file hang
	 * it.
	 */
	@Test(timeout = 10000, expected = EOFException.class)
	public void openFailsOnAFileWithoutWater() throws Exception {
		File opened = folder.newFile("noWater.edm");
		Files.write(opened.toPath(), new byte[] { 'E', 'D', 'M', 1, 2, 3, 4, 5, 6, 7 });
		new MapFromFileReader().loadMap(opened);
	}
}
