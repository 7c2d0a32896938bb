package com.talrevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/** Drives Swing components the way a user does: typing, clicking, answering dialogs. */
public class SwingTestHelper {

	/** Runs on the event thread and returns the result. */
	public static <T> T onEdt(final Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					error.set(e);
				}
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Waits until the event thread has handled everything queued so far. */
	public static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Types text character by character into a text field holding the document. */
	public static String type(final Document doc, final String text) throws Exception {
		return onEdt(new Callable<String>() {
			public String call() {
				JTextField field = new JTextField();
				field.setDocument(doc);
				return type(field, text);
			}
		});
	}

	public static String type(JTextField field, String text) {
		for (char c : text.toCharArray()) {
			field.replaceSelection(String.valueOf(c));
		}
		return field.getText();
	}

	/** Sends a right-button press that X11 reports as the popup trigger, then the release and the click. */
	public static void rightClick(Component comp) throws Exception {
		mouseClick(comp, MouseEvent.BUTTON3, MouseEvent.BUTTON3_DOWN_MASK, true);
	}

	/** Sends a left click (press, release, click). */
	public static void leftClick(Component comp) throws Exception {
		mouseClick(comp, MouseEvent.BUTTON1, MouseEvent.BUTTON1_DOWN_MASK, false);
	}

	/** Sends a left click without waiting (for components that open modal dialogs). */
	public static void leftClickLater(Component comp) {
		SwingUtilities.invokeLater(mouseEvents(comp, MouseEvent.BUTTON1, MouseEvent.BUTTON1_DOWN_MASK, false));
	}

	private static void mouseClick(Component comp, int button, int downMask, boolean popupOnPress) throws Exception {
		SwingUtilities.invokeAndWait(mouseEvents(comp, button, downMask, popupOnPress));
	}

	private static Runnable mouseEvents(final Component comp, final int button, final int downMask, final boolean popupOnPress) {
		return new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, now, downMask, 2, 2, 1, popupOnPress, button));
				comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, now, 0, 2, 2, 1, false, button));
				comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, now, 0, 2, 2, 1, false, button));
			}
		};
	}

	/** Waits for a showing modal dialog whose title starts with the text (null: any). */
	public static Dialog waitForDialog(String title) throws InterruptedException {
		for (int i = 0; i != 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()
						&& (title == null || (((Dialog) w).getTitle() != null && ((Dialog) w).getTitle().startsWith(title)))) {
					return (Dialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Waits for a dialog and clicks one of its buttons; returns the dialog. */
	public static Dialog answer(String title, String buttonText) throws Exception {
		Dialog dlg = waitForDialog(title);
		click(button(dlg, buttonText));
		return dlg;
	}

	/** Waits for a dialog and closes it by its window, as its close box does; returns the dialog. */
	public static Dialog closeWindow(String title) throws Exception {
		final Dialog dlg = waitForDialog(title);
		onEdt(new Callable<Object>() {
			public Object call() {
				dlg.dispatchEvent(new java.awt.event.WindowEvent(dlg, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			}
		});
		flushEdt();
		return dlg;
	}

	/** The OK button text of option panes in this locale. */
	public static String ok() {
		return javax.swing.UIManager.getString("OptionPane.okButtonText");
	}

	/** Finds the first component of a type below a container, in depth-first order. */
	public static <T extends Component> T find(Container root, Class<T> type, int index) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		collect(root, type, found);
		return found.get(index);
	}

	private static <T extends Component> void collect(Container root, Class<T> type, java.util.List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, found);
			}
		}
	}

	/** Finds a button by its text below a container. */
	public static AbstractButton button(Container root, String text) {
		java.util.List<AbstractButton> found = new java.util.ArrayList<AbstractButton>();
		collect(root, AbstractButton.class, found);
		for (AbstractButton b : found) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks a button on the event thread without waiting (for buttons that open modal dialogs). */
	public static void clickLater(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks a button on the event thread and waits. */
	public static void click(final AbstractButton b) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				b.doClick();
				return null;
			}
		});
	}
}
