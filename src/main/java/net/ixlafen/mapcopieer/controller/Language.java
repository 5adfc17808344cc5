/*
 * Looks up user-facing strings by key from language.properties in the working directory, loading
 * the file once on first use.
 */
package net.ixlafen.mapcopieer.controller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 
 * Class for getting the language depending strings.
 * 
 */
public class Language {
	
	private static Properties properties;

	private static void loadProperties() {
		try {
			// The Properties object exists before the file is opened, so after a read error it
			// stays empty and non-null, and the load is not retried.
			properties = new Properties();
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(new File("language.properties")));
			properties.load(in);
			in.close();

		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	public static String getString(String key) {
		if (properties == null) {
			loadProperties();
		}
		String result = properties.getProperty(key);
		if (result == null) {
			// A missing key yields a marked fallback, so key Main.1 gives "!Main.1!".
			result = '!' + key + '!';
		}
		return result;
	}
}
