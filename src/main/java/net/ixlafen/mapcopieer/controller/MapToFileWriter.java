/*
 * Writes a map file as header, map values and footer, the same order in which MapFromFileReader
 * splits a file.
 */
package net.ixlafen.mapcopieer.controller;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.model.MapFileMetaData;

public class MapToFileWriter {

	public Map map;
	public MapFileMetaData metaData;

	public MapToFileWriter(Map map, MapFileMetaData metaData) {
		this.map = map;
		this.metaData = metaData;
	}
	

	/**
	 * An existing file is overwritten, and a map loaded and saved unchanged keeps the same byte
	 * layout.
	 */
	public void writeToFile(File file) throws IOException {
		BufferedOutputStream output = new BufferedOutputStream(
				new FileOutputStream(file));
		try {
			output.write(metaData.getHeader());
			output.write(map.getValues());
			output.write(metaData.getFooter());
		} finally {
			output.close();
		}
	}

}
