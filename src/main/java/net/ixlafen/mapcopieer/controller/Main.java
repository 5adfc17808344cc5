/*
 * Starts the application from config.properties, builds the main frame from its undoDepth and
 * mapDir entries, and writes the config back on exit.
 */
package net.ixlafen.mapcopieer.controller;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

import net.ixlafen.mapcopieer.view.IslandCopierFrame;

public class Main {
	
	/**
	 * Shared config, read at start and changed at run time, for example mapDir by the load
	 * listener.
	 */
	public static Properties properties;
	
	private static void loadConfig() throws Exception{
		try {
			properties = new Properties();
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(new File("config.properties")));
			properties.load(in);
			in.close();

		} catch (IOException e) {
			// The IO error is rewrapped with a localized prefix so main can show it in its dialog.
			throw new Exception(Language.getString("Main.1") + e.getMessage());
		}
	}
	
	public static void exit(){
		try{
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(new File("config.properties")));
			// All current properties are stored, including values changed while running; exit code
			// 0 follows success, 1 any failure.
			properties.store(out, Language.getString("Main.3"));
			System.exit(0);
		}catch(Exception e){
			JOptionPane.showMessageDialog(null, e.getMessage(), Language.getString("Main.4"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public static void main(String[] args) {
		try{
			loadConfig();
			// undoDepth has to parse as an int: a missing or non-numeric value throws, ends in the
			// dialog below and exits with code 1.
			IslandCopierFrame frame = new IslandCopierFrame(Integer.parseInt(properties.getProperty("undoDepth")),properties.getProperty("mapDir"));
			frame.setSize(new Dimension(600,400));
			frame.setVisible(true);
			
		}catch(Exception e){
			JOptionPane.showMessageDialog(null, e.getMessage(), Language.getString("Main.5"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}

}
