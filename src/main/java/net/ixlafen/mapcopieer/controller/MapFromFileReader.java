/*
 * Splits a map file into header, map bytes and footer, and builds a square Map and its metadata
 * from them. The reader scans for a six-byte marker that ends the header, then reads a fixed
 * 256×256 block of six-byte tiles. Larger maps are read in growing chunks: each chunk that fits
 * fully in the file joins the map, and the first one cut short by the end of the file becomes the
 * footer. Each stage raises a progress counter from 0 to 13 and notifies observers.
 */
package net.ixlafen.mapcopieer.controller;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.model.MapFileMetaData;

public class MapFromFileReader extends Observable implements Runnable{

	private Map map;
	private MapFileMetaData metaData;
	/**
	 * Counts the finished stages, 0 to 13; observers read it through getProgress inside update.
	 */
	private int progress;

	/**
	 * Sets the current progress of the loading started by loadMap-method
	 * and notifies the observers.
	 * 
	 * @param progress int
	 */
	private void setProgress(int progress) {
		this.progress = progress;
		this.setChanged();
		this.notifyObservers();
	}

	/**
	 * Loads the map specified by the file into the variable map.
	 * @param file
	 * @throws IOException
	 */
	public void loadMap(File file) throws IOException {
		
		// This reset sends no notification, so observers first hear of this load at progress 1.
		progress = 0;
		BufferedInputStream input = new BufferedInputStream(
				new FileInputStream(file));
		ArrayList<Byte> headArrayList = new ArrayList<Byte>();
		ArrayList<Byte> mapArrayList = new ArrayList<Byte>();
		ArrayList<Byte> footArrayList = new ArrayList<Byte>();

		fillHeadAndMapTo256(headArrayList, mapArrayList, input);
		setProgress(1);

		// Each full chunk widens the square map by 64 tiles. The 393216 bytes of 256×256 tiles
		// plus 221184 make 614400 bytes, that is 320×320 tiles of six bytes each, and the later
		// chunks lead to 384, 448 and so on, up to 768.
		if (!endOfFileWhileReadingFoot(footArrayList, input, 221184)) {
			// The chunk read completely, so it is map data, and the foot list is emptied for the
			// next attempt.
			mapArrayList.addAll(footArrayList);
			footArrayList.clear();
			setProgress(2);
			if (!endOfFileWhileReadingFoot(footArrayList, input, 270336)) {
				mapArrayList.addAll(footArrayList);
				footArrayList.clear();
				setProgress(3);
				if (!endOfFileWhileReadingFoot(footArrayList, input, 319488)) {
					mapArrayList.addAll(footArrayList);
					footArrayList.clear();
					setProgress(4);
					if (!endOfFileWhileReadingFoot(footArrayList, input,
							368640)) {
						mapArrayList.addAll(footArrayList);
						footArrayList.clear();
						setProgress(5);
						if (!endOfFileWhileReadingFoot(footArrayList, input,
								417792)) {
							mapArrayList.addAll(footArrayList);
							footArrayList.clear();
							setProgress(6);
							if (!endOfFileWhileReadingFoot(footArrayList,
									input, 466944)) {
								mapArrayList.addAll(footArrayList);
								footArrayList.clear();
								setProgress(7);
								if (!endOfFileWhileReadingFoot(footArrayList,
										input, 516096)) {
									mapArrayList.addAll(footArrayList);
									footArrayList.clear();
									setProgress(8);
									if (!endOfFileWhileReadingFoot(
											footArrayList, input, 565248)) {
										mapArrayList.addAll(footArrayList);
										footArrayList.clear();
										setProgress(9);
										// After the last chunk, every remaining byte up to the end
										// of the file is footer.
										int currentByte = input.read();
										while (currentByte != -1) {
											footArrayList.add((byte) currentByte);
											currentByte = input.read();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		setProgress(10);

		input.close();

		// The boxed Byte lists are copied into primitive arrays, because Map and MapFileMetaData
		// take byte arrays.
		byte[] mapArray = new byte[mapArrayList.size()];
		for (int i = 0; i < mapArrayList.size(); i++) {
			mapArray[i] = mapArrayList.get(i);
		}
		mapArrayList.clear();
		setProgress(11);

		byte[] headArray = new byte[headArrayList.size()];
		for (int i = 0; i < headArrayList.size(); i++) {
			headArray[i] = headArrayList.get(i);
		}
		headArrayList.clear();
		setProgress(12);

		byte[] footArray = new byte[footArrayList.size()];
		for (int i = 0; i < footArrayList.size(); i++) {
			footArray[i] = footArrayList.get(i);
		}
		footArrayList.clear();

		// The side length is sqrt(bytes / 6) with integer division first, so 614400 bytes give
		// 102400 tiles and a side of 320.
		int dimension = (int) Math.floor(Math.sqrt(mapArray.length / 6));
		map = new Map(mapArray, dimension, dimension);
		metaData = new MapFileMetaData(headArray, footArray);
		setProgress(13);
	}
	
	/**
	 * Must match the last setProgress value, since the observer treats reaching it as completion.
	 */
	public int getMaxProgress(){
		return 13;
	}

	/**
	 * Reads up to end bytes into foot and returns true as soon as the file ends early, leaving the
	 * bytes read so far in foot.
	 */
	private boolean endOfFileWhileReadingFoot(ArrayList<Byte> foot, BufferedInputStream input,
			int end) throws IOException {
		int currentByte;
		for (int i = 0; i < end; i++) {
			currentByte = input.read();
			if (currentByte == -1) {
				return true;
			} else {
				foot.add((byte) currentByte);
			}
		}
		return false;
	}

	private void fillHeadAndMapTo256(ArrayList<Byte> headArrayList,
			ArrayList<Byte> mapArrayList, BufferedInputStream input)
			throws IOException {
		// Six-byte ring buffer of the latest bytes: index holds the newest and index + 1 (mod 6)
		// the oldest.
		byte[] buffer = new byte[6];
		// These first five bytes use input.read directly, so an early end of the file stores
		// (byte) -1 instead of throwing.
		for (int i = 0; i < 5; i++) {
			buffer[i] = (byte) input.read();
		}
		int index = 5;
		while (true) {
			buffer[index] = readMapByte(input);
			// On a match the marker itself is the first map tile, written from oldest to newest
			// byte.
			if (bufferIsEqualsToWater(buffer, index)) {
				mapArrayList.add(buffer[(index + 1) % 6]);
				mapArrayList.add(buffer[(index + 2) % 6]);
				mapArrayList.add(buffer[(index + 3) % 6]);
				mapArrayList.add(buffer[(index + 4) % 6]);
				mapArrayList.add(buffer[(index + 5) % 6]);
				mapArrayList.add(buffer[index]);

				// 256 × 256 × 6 − 6 = 393210 more bytes complete the first 256×256 block after the
				// six marker bytes.
				for (int i = 0; i < 256 * 256 * 6 - 6; i++) {
					mapArrayList.add(readMapByte(input));
				}
				return;
			} else {
				// Without a match the index moves to the oldest byte, which goes to the header and
				// is overwritten by the next read, so the header gets every pre-marker byte in
				// file order.
				index = (index + 1) % 6;
				headArrayList.add(buffer[index]);
			}
		}

	}

	/**
	 * Reads one byte of the header or of the first 256x256 tiles. A file that ends there holds no
	 * whole map, so the stream is closed and the loading fails.
	 */
	private byte readMapByte(BufferedInputStream input) throws IOException {
		int currentByte = input.read();
		if (currentByte == -1) {
			input.close();
			throw new EOFException(Language.getString("MapFromFileReader.0"));
		}
		return (byte) currentByte;
	}

	/**
	 * Checks whether the last six bytes in the ring buffer form the water
	 * field pattern that marks the start of the map data.
	 */
	private boolean bufferIsEqualsToWater(byte[] buffer, int index) {
		if (buffer[(index + 1) % 6] == (byte) 27
				&& buffer[(index + 2) % 6] == (byte) 63
				&& buffer[(index + 3) % 6] == (byte) 129
				&& buffer[(index + 4) % 6] == (byte) 2
				&& buffer[(index + 5) % 6] == (byte) 7
				&& buffer[index] == (byte) 14) {
			return true;
		}
		return false;
	}

	public Map getMap() {
		return map;
	}

	public MapFileMetaData getMetaData() {
		return metaData;
	}
	/**
	 * Returns the current progress of the loading process
	 * @return int progress.
	 */
	public int getProgress(){
		return progress;
	}

	@Override
	public void run() {
		
	}
}
