package com.evdavia.midmaps.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import mapserver.StaticMapServer;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The phone for the tests: MicroEmulator, started in this JVM as org.microemu.app.Headless starts
 * it, runs the MIDlet, and hands commands and keys on to its current screen. The map screens ask
 * the stand-in map server of stubs/, started on a free port of this machine.
 */
final class Phone {

	static {
		try {
			int port = StaticMapServer.start(0).getAddress().getPort();
			System.setProperty("midmaps.server", "http://localhost:" + port + "/staticmap");
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Starts the app anew and waits for its first screen. */
	static MidMapsMIDlet start() throws InterruptedException {
		Headless.main(new String[] { "--appclassloader", "system", MidMapsMIDlet.class.getName() });
		waitFor("the first screen", () -> display().getCurrent() != null);
		return (MidMapsMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the emulator has handled the events put before this call, such as setCurrent. */
	static void settle() throws InterruptedException {
		CountDownLatch handled = new CountDownLatch(1);
		display().getDisplay().callSerially(handled::countDown);
		assertTrue("events handled", handled.await(5, TimeUnit.SECONDS));
	}

	/** Chooses the current screen's command with this label. */
	static void command(String label) throws InterruptedException {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				settle();
				return;
			}
		}
		fail("no command " + label + " on " + current());
	}

	/** Chooses an entry of the current List, as its select key does. */
	static void choose(int index) throws InterruptedException {
		((List) current()).setSelectedIndex(index, true);
		display().commandAction(List.SELECT_COMMAND, current());
		settle();
	}

	static void key(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		settle();
	}

	/** Types the text into the current search form's field, as an edit does; returns the names listed. */
	static java.util.List<String> type(String text) {
		Form form = (Form) current();
		TextField field = (TextField) form.get(0);
		field.setString(text);
		((ItemStateListener) form).itemStateChanged(field);
		return names((ChoiceGroup) form.get(1));
	}

	static java.util.List<String> names(ChoiceGroup choices) {
		java.util.List<String> names = new ArrayList<>();
		for (int i = 0; i < choices.size(); i++) {
			names.add(choices.getString(i));
		}
		return names;
	}

	/** Presses the key of a game action, such as Canvas.DOWN, on the current screen. */
	static void gameKey(int gameAction) throws InterruptedException {
		key(((Canvas) current()).getKeyCode(gameAction));
	}

	/** The current screen as the phone paints it: one RGB value a pixel, row after row. */
	static int[] screen() {
		Displayable d = current();
		Image image = Image.createImage(d.getWidth(), d.getHeight());
		display().paint(image.getGraphics());
		int[] rgb = new int[d.getWidth() * d.getHeight()];
		image.getRGB(rgb, 0, d.getWidth(), 0, 0, d.getWidth(), d.getHeight());
		return rgb;
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("waited 5 s for " + what);
	}
}
