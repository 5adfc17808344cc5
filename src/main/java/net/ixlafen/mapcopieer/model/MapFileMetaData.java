package net.ixlafen.mapcopieer.model;

/**
 * The bytes before and after the map data of a loaded map file, kept so that the file can be
 * saved back whole.
 */
public class MapFileMetaData {

	private byte[] header;
	private byte[] footer;

	public MapFileMetaData(byte[] header, byte[] footer) {
		this.header = header;
		this.footer = footer;
	}

	public byte[] getHeader() {
		return header;
	}

	public byte[] getFooter() {
		return footer;
	}
}
