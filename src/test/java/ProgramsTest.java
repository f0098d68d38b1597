/*
 * Exercises the generated programs directly: the two console programs run with System.out
 * captured, and the AWT play is driven by calling its button listeners, checking scene name,
 * background and component order after each step.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * HelloWorld, Dictionary and JackAndJillPlay2, the programs in src/main/java.
 */
class ProgramsTest {
	/**
	 * What the code prints to standard output
	 */
	static String stdout(Runnable code) {
		// Restored in the finally block so that a program that throws does not leave System.out
		// redirected for later tests.
		PrintStream saved = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			code.run();
		} finally {
			System.setOut(saved);
		}
		return bytes.toString();
	}

	@Test
	void helloWorldGreetsRobin() {
		assertEquals("Hello Robin\n", stdout(() -> HelloWorld.main(new String[0])));
	}

	@Test
	void dictionarySaysWhetherEachWordIsIn() {
		// One line per argument, in argument order.
		assertEquals("hill is in the dictionary.\nfoo is not in the dictionary.\n",
				stdout(() -> Dictionary.main(new String[] { "hill", "foo" })));
	}

	/**
	 * Calls every registered listener with an event whose source is the button, which is how the
	 * play's handler tells props apart through getSource.
	 */
	void fire(Button prop) {
		for (ActionListener l : prop.getActionListeners())
			l.actionPerformed(new ActionEvent(prop, ActionEvent.ACTION_PERFORMED, prop.getLabel()));
	}

	void assertScene(JackAndJillPlay2 play, String scene, String color, Component... props) {
		assertEquals(scene, play.currentScene);
		assertEquals(Color.decode(color), play.getBackground());
		// Compares arrays, so the props must be present in the exact order the scene adds them.
		assertArrayEquals(props, play.getComponents());
	}

	@Test
	void playButtonsChangeLabelsAndScenes() {
		JackAndJillPlay2 play = new JackAndJillPlay2();
		try {
			assertEquals("Jack and Jill", play.getTitle());
			assertScene(play, "bottom", "#8888aa", play.upProp, play.fallProp);
			assertEquals("Go up the hill", play.upProp.getLabel());
			assertEquals("Fall down, break crown", play.fallProp.getLabel());
			// Trace: up leads to top with fetch, fall and tumble; fetch relabels itself; tumble
			// returns to bottom; up again resets the fetch label; fall relabels fall and tumble
			// and stays in bottom.
			fire(play.upProp);
			assertScene(play, "top", "#dddddd", play.fetchProp, play.fallProp, play.tumbleProp);
			fire(play.fetchProp);
			assertEquals("Fetch another pail", play.fetchProp.getLabel());
			fire(play.tumbleProp);
			assertScene(play, "bottom", "#8888aa", play.upProp, play.fallProp);
			fire(play.upProp);
			assertEquals("Fetch a pail of water", play.fetchProp.getLabel());
			fire(play.fallProp);
			assertEquals("Break crown", play.fallProp.getLabel());
			assertEquals("Tumble after", play.tumbleProp.getLabel());
			assertScene(play, "bottom", "#8888aa", play.upProp, play.fallProp);
		} finally {
			// Disposing in finally releases the native window even when an assertion fails.
			play.dispose();
		}
	}
}
