/*
 * Main window that puts two map canvases side by side, a large master view in the centre and a
 * smaller slave view on the right, with copy buttons below and a progress bar above. Copying and
 * undo/redo live in a MapCanvasHandler built over both canvases; this frame observes the handler
 * and re-enables the Edit menu items whenever it reports a change. Loading is handed to
 * LoadMapActionListener, which gets this frame and pushes results back through setMetaData, setMap
 * and the progress-bar methods. Saving writes the master canvas map together with the last
 * metadata it was given.
 */
package net.ixlafen.mapcopieer.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.ixlafen.mapcopieer.controller.Language;
import net.ixlafen.mapcopieer.controller.LoadMapActionListener;
import net.ixlafen.mapcopieer.controller.Main;
import net.ixlafen.mapcopieer.controller.MapCanvasHandler;
import net.ixlafen.mapcopieer.controller.MapToFileWriter;
import net.ixlafen.mapcopieer.model.Map;
import net.ixlafen.mapcopieer.model.MapFileMetaData;

public class IslandCopierFrame extends JFrame implements WindowListener, Observer {

	private static final String version = "1.1"; //$NON-NLS-1$
	private MapCanvas mapCanvasMaster;
	private MapCanvas mapCanvasSlave;
	private MapFileMetaData metaData;
	private MapCanvasHandler mapCanvasHandler;
	private JFileChooser fileChooser;
	private JProgressBar progressBar;

	private MenuItem unDoMenuItem;
	private MenuItem reDoMenuItem;

	/**
	 * Order matters: buildGui creates mapCanvasHandler and progressBar, buildMenu creates the
	 * undo/redo items, and refreshMenus needs both, so calling refreshMenus or
	 * progressBar.setString any earlier would throw a NullPointerException.
	 */
	public IslandCopierFrame(int undoDepht, String fileChooserDir) {
		super(Language.getString("IslandCopierFrame.0") + " " + version); //$NON-NLS-1$ //$NON-NLS-2$
		addWindowListener(this);
		buildGui(undoDepht);
		buildMenu(fileChooserDir);
		refreshMenus();
		progressBar.setString(Language.getString("IslandCopierFrame.20")); //$NON-NLS-1$
	}

	/**
	 * Uses an AWT MenuBar, so the menus appear in the order File, Edit, Help.
	 */
	private void buildMenu(String fileChooserDir) {
		MenuBar menuBar = new MenuBar();
		menuBar.add(buildFileMenu(fileChooserDir));
		menuBar.add(buildEditMenu());
		menuBar.add(buildHelpMenu());
		setMenuBar(menuBar);
	}

	private Menu buildEditMenu() {
		Menu menu = new Menu(Language.getString("IslandCopierFrame.28")); //$NON-NLS-1$
		unDoMenuItem = new MenuItem(Language.getString("IslandCopierFrame.29")); //$NON-NLS-1$
		reDoMenuItem = new MenuItem(Language.getString("IslandCopierFrame.30")); //$NON-NLS-1$
		menu.add(unDoMenuItem);
		menu.add(reDoMenuItem);

		// The menus are refreshed right after each undo or redo so the items match the handler's
		// remaining tasks, for example disabling Undo once the last task is undone.
		unDoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mapCanvasHandler.undo();
				refreshMenus();
			}
		});
		reDoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mapCanvasHandler.redo();
				refreshMenus();
			}
		});

		return menu;
	}

	/**
	 * Each item is enabled only while the handler reports at least one task in that direction.
	 * This runs at startup, after each undo or redo, and on every handler notification through
	 * update.
	 */
	private void refreshMenus() {
		if (mapCanvasHandler.hasMoreUnDoTasks()) {
			unDoMenuItem.setEnabled(true);
		} else {
			unDoMenuItem.setEnabled(false);
		}

		if (mapCanvasHandler.hasMoreReDoTasks()) {
			reDoMenuItem.setEnabled(true);
		} else {
			reDoMenuItem.setEnabled(false);
		}
	}

	private Menu buildFileMenu(String fileChooserDir) {
		Menu menu = new Menu(Language.getString("IslandCopierFrame.1")); //$NON-NLS-1$
		MenuItem open = new MenuItem(Language.getString("IslandCopierFrame.2")); //$NON-NLS-1$
		MenuItem save = new MenuItem(Language.getString("IslandCopierFrame.3")); //$NON-NLS-1$
		MenuItem close = new MenuItem(Language.getString("IslandCopierFrame.4")); //$NON-NLS-1$
		menu.add(open);
		menu.add(save);
		menu.add(close);

		// One chooser is shared by Open and Save, so both start in the same directory and both
		// list only files ending in edm.
		fileChooser = new JFileChooser(new File(fileChooserDir));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				Language.getString("IslandCopierFrame.6"), "edm"); //$NON-NLS-1$ //$NON-NLS-2$
		fileChooser.setFileFilter(filter);

		// Loading is done by LoadMapActionListener, which receives the chooser and this frame so
		// it can push the loaded map and metadata back.
		open.addActionListener(new LoadMapActionListener(fileChooser, this));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a loaded map there is nothing to write, so no file is chosen or opened.
				if (mapCanvasMaster.getMap() == null) {
					JOptionPane.showMessageDialog(
							null,
							Language.getString("IslandCopierFrame.12"), //$NON-NLS-1$
							Language.getString("IslandCopierFrame.13"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					return;
				}
				// This warning appears before every save dialog, even if the user then cancels.
				JOptionPane.showMessageDialog(
						null,
						Language.getString("IslandCopierFrame.10"), //$NON-NLS-1$
						Language.getString("IslandCopierFrame.11"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				try {
					int returnVal = fileChooser
							.showSaveDialog(IslandCopierFrame.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// The chosen path is stored under mapDir before writing, so it is kept
						// even when the write then fails.
						Main.properties.setProperty("mapDir", fileChooser
								.getSelectedFile().getAbsolutePath());
						// Writes the master canvas map with the metadata last passed to setMetaData,
						// which the loader sets before the map.
						MapToFileWriter mapToFileWriter = new MapToFileWriter(
								mapCanvasMaster.getMap(), metaData);
						mapToFileWriter.writeToFile(fileChooser
								.getSelectedFile());
					}
				} catch (Exception ex) {
					JOptionPane
							.showMessageDialog(
									null,
									ex.getMessage(),
									Language.getString("IslandCopierFrame.13"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Close from the menu takes the same exit path as closing the window.
				Main.exit();
			}
		});

		return menu;
	}

	private Menu buildHelpMenu() {
		Menu menu = new Menu(Language.getString("IslandCopierFrame.23")); //$NON-NLS-1$
		MenuItem help = new MenuItem(Language.getString("IslandCopierFrame.24")); //$NON-NLS-1$
		MenuItem about = new MenuItem(Language.getString("IslandCopierFrame.25")); //$NON-NLS-1$
		menu.add(help);
		menu.add(about);

		help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, Language
						.getString("IslandCopierFrame.26"),
						Language.getString("IslandCopierFrame.24"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The About text is the window title and the version, then a blank line, then the
				// about text.
				JOptionPane.showMessageDialog(null, Language
						.getString("IslandCopierFrame.0")
						+ " " + version + "\n" + "\n"
						+ Language.getString("IslandCopierFrame.27"),
						Language.getString("IslandCopierFrame.25"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});

		return menu;
	}

	/**
	 * Layout: progress bar north, master scroll pane centre, slave scroll pane east at a preferred
	 * 200 by 200, buttons south. pack then sizes the window from these preferred sizes. The frame
	 * observes the handler so undo/redo items follow copies made from the buttons.
	 */
	private void buildGui(int undoDepht) {
		this.setLayout(new BorderLayout());
		mapCanvasMaster = new MapCanvas();
		JScrollPane scrollPaneMaster = new JScrollPane(mapCanvasMaster);
		mapCanvasSlave = new MapCanvas();
		JScrollPane scrollPaneSlave = new JScrollPane(mapCanvasSlave);
		mapCanvasHandler = new MapCanvasHandler(mapCanvasMaster, mapCanvasSlave, undoDepht);
		mapCanvasHandler.addObserver(this);

		scrollPaneSlave.setPreferredSize(new Dimension(200, 200));

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		add(progressBar, BorderLayout.NORTH);
		add(scrollPaneMaster, BorderLayout.CENTER);
		add(scrollPaneSlave, BorderLayout.EAST);
		add(createSouthPanel(), BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Both buttons sit in a one-row, two-column grid. Each checks that its source canvas holds a
	 * map and shows an error dialog instead of asking the handler to copy when it does not.
	 */
	private JPanel createSouthPanel() {
		JPanel result = new JPanel();
		JButton masterToSlaveButton = new JButton(Language
				.getString("IslandCopierFrame.14")); //$NON-NLS-1$
		JButton slaveToMasterButton = new JButton(Language
				.getString("IslandCopierFrame.15")); //$NON-NLS-1$
		result.setLayout(new GridLayout(1, 2));
		result.add(masterToSlaveButton);
		result.add(slaveToMasterButton);

		masterToSlaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mapCanvasMaster.getMap() == null) {
					JOptionPane.showMessageDialog(
							null,
							Language.getString("IslandCopierFrame.16"), //$NON-NLS-1$
							Language.getString("IslandCopierFrame.17"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

				} else {
					mapCanvasHandler.doCopyFromMasterToSlave();
				}
			}
		});
		slaveToMasterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mapCanvasSlave.getMap() == null) {
					JOptionPane
							.showMessageDialog(
									null,
									Language
											.getString("IslandCopierFrame.18"), //$NON-NLS-1$
									Language.getString("IslandCopierFrame.19"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

				} else {
					mapCanvasHandler.doCopyFromSlaveToMaster();
				}
			}
		});

		return result;
	}

	/**
	 * Loading a new master map clears every undo and redo task, so history never reaches back into
	 * a previously loaded map.
	 */
	public void setMap(Map map) {
		mapCanvasMaster.setMap(map);
		mapCanvasHandler.clearAllDoTasks();
	}

	/**
	 * Sets the maximum and caption only; the current value is moved separately through
	 * setProgressBarValue.
	 */
	public void initProgressBar(String caption, int maximum) {
		progressBar.setMaximum(maximum);
		progressBar.setString(caption);
	}

	public void setProgressBarString(String caption) {
		progressBar.setString(caption);
	}

	public void setProgressBarValue(int value) {
		progressBar.setValue(value);
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * Closing the window calls Main.exit; every other window event is ignored.
	 */
	@Override
	public void windowClosing(WindowEvent arg0) {
		Main.exit();
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}

	/**
	 * The metadata stored here is what the next save writes alongside the master map.
	 */
	public void setMetaData(MapFileMetaData metaData) {
		this.metaData = metaData;
	}

	public MapCanvasHandler getMapCanvasHandler() {
		return mapCanvasHandler;
	}

	/**
	 * Any notification from the observed handler just refreshes the menus; the arguments are
	 * ignored.
	 */
	@Override
	public void update(Observable o, Object arg) {
		refreshMenus();
	}
}
