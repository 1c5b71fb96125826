package welrilix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import welrilix.ITreeNode;

/**
 * Test support for modal dialogs: a modal dialog blocks the thread that opens it, so the steps on
 * the open dialog run on the event thread from a helper thread.
 */
public class DialogDriver {

	public interface Steps {
		void run(Window window) throws Exception;
	}

	/**
	 * Runs the steps on the event thread as soon as a window of the given type shows. A window the
	 * steps leave open (for example behind a warning) is closed after 15 s, so the test fails
	 * instead of hanging.
	 */
	public static void whenShown(final Class<? extends Window> type, final Steps steps) {
		whenShown(type, null, steps);
	}

	/**
	 * As {@link #whenShown(Class, Steps)} for a window that holds a component of the given type, such
	 * as the dialog of a JOptionPane or a JFileChooser.
	 */
	public static void whenShown(final Class<? extends Window> type, final Class<?> content, final Steps steps) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Window window = null;
				for (int i = 0; i < 600 && window == null; i++) {
					for (Window element : Window.getWindows())
						if (type.isInstance(element) && element.isShowing()
								&& (content == null || !findAll(element, content).isEmpty())) window = element;
					if (window == null) pause(50);
				}
				if (window == null) return;
				final Window shown = window;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							steps.run(shown);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				pause(15000);
				for (Window owned : shown.getOwnedWindows()) owned.dispose();
				shown.dispose();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** All components of the given type below the container, in layout order. */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) found.add(type.cast(component));
			if (component instanceof Container) found.addAll(findAll((Container) component, type));
		}
		return found;
	}

	/** Opens every node of the tree, as the user opens its groups. */
	public static void openAll(JTree tree) {
		for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
	}

	/** Row of the tree whose label contains the text, or -1. */
	public static int rowOf(JTree tree, String text) {
		for (int row = 0; row < tree.getRowCount(); row++) {
			Object node = tree.getPathForRow(row).getLastPathComponent();
			if (((JLabel) ((ITreeNode) node).getComponent()).getText().contains(text)) return row;
		}
		return -1;
	}

	/** Double click on the row, as the user opens a node's dialog. */
	public static void doubleClick(JTree tree, int row) {
		Rectangle bounds = tree.getRowBounds(row);
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, bounds.x + 5, bounds.y + 5, 2, false));
	}

	/** Clicks the button with the given text. */
	public static void click(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class))
			if (text.equals(button.getText())) {
				button.doClick();
				return;
			}
		throw new IllegalArgumentException("no button " + text);
	}

	/**
	 * Right click at the point (the code opens its popups on the release, as Windows reports the
	 * trigger) and the enabled item at the end of the menu path in the popup that shows; the popup
	 * is closed again. Runs on the event thread; from another thread click the item with
	 * invokeAndWait.
	 */
	public static JMenuItem popupItem(final Component component, final int x, final int y, final String... path) throws Exception {
		final JMenuItem[] found = new JMenuItem[1];
		Runnable find = new Runnable() {
			public void run() {
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, true, MouseEvent.BUTTON3));
				for (Window window : Window.getWindows())
					for (JPopupMenu popup : findAll(window, JPopupMenu.class))
						if (popup.isShowing()) {
							MenuElement element = popup;
							for (String text : path) {
								MenuElement[] subs = element.getSubElements();
								if (subs.length == 1 && subs[0] instanceof JPopupMenu) subs = subs[0].getSubElements();
								for (MenuElement sub : subs)
									if (text.equals(((JMenuItem) sub).getText())) element = sub;
							}
							if (element instanceof JMenuItem && ((JMenuItem) element).isEnabled()) found[0] = (JMenuItem) element;
							popup.setVisible(false);
						}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) find.run();
		else SwingUtilities.invokeAndWait(find);
		if (found[0] == null) throw new IllegalArgumentException("no menu item " + java.util.Arrays.toString(path));
		return found[0];
	}

	/**
	 * {@link #popupItem} on the row of the tree node with the label, in the tree or in a list beside
	 * it whose rows follow the tree's. The modules rebuild their trees on their refresh threads, so
	 * the click is made again until the row still shows the label after the menu was built (and, in
	 * the tree, the press selected it). A rebuilt tree may show its groups closed: then they are
	 * opened first, as the user opens them.
	 */
	public static JMenuItem popupItem(JTree tree, Component list, String label, String... path) throws Exception {
		RuntimeException failure = new IllegalStateException("row changes all the time: " + label);
		Runnable open = () -> openAll(tree);
		for (int i = 0; i < 100; i++) {
			try {
				if (rowOf(tree, label) < 0) {
					if (SwingUtilities.isEventDispatchThread()) open.run();
					else SwingUtilities.invokeAndWait(open);
				}
				int row = rowOf(tree, label);
				Rectangle bounds = tree.getRowBounds(row);
				JMenuItem item = popupItem(list, list == tree ? bounds.x + 5 : 10, bounds.y + bounds.height / 2, path);
				if (rowOf(tree, label) == row && (list != tree || tree.getMaxSelectionRow() == row)) return item;
			} catch (RuntimeException e) {
				failure = e;
			}
			pause(200);
		}
		throw failure;
	}

	/**
	 * Waits up to 65 s until the condition, checked on the event thread, holds: longer than the
	 * modules' 30 s refresh period, since a refresh asked for while one runs is dropped.
	 */
	public static void await(final Callable<Boolean> condition) throws Exception {
		final boolean[] done = new boolean[1];
		for (int i = 0; i < 325 && !done[0]; i++) {
			if (i > 0) pause(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						done[0] = condition.call();
					} catch (Exception e) {
						done[0] = false;
					}
				}
			});
		}
		if (!done[0]) throw new AssertionError("not shown in time");
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
