/*
 * Drives the dice MIDlet through a headless emulated phone, checking each screen it shows and the
 * commands on it. The jobs share the started game and the phone's current screen, so each picks up
 * where the one before left off: start and resume, the answer screen, playing again, then exit to
 * the launcher. screen polls for a new screen by title, and press fires a command on whatever is
 * shown. The rules check sorts last by name and calls the kept game's rolling methods directly.
 */
import static org.junit.Assert.*;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

//the phone runs one MIDlet a JVM: the jobs go in name order, 離開 last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class diceTest {
	/**
	 * Set by job1Start and read by later jobs; static because JUnit makes a fresh instance for
	 * each test method.
	 */
	private static dice game;

	private static DisplayAccess phone(){
		// Null until the emulator has a MIDlet loaded, which screen treats as nothing shown yet.
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	//waits for a screen with this title other than the one before
	private static Displayable screen(String title, Displayable before) throws InterruptedException {
		// Polls every 10 ms up to 1000 times, so about ten seconds before failing.
		for (int i = 0; i < 1000; i++) {
			Displayable shown = phone() == null ? null : phone().getCurrent();
			// Comparing against before by identity lets a caller wait for a rebuilt screen with
			// the same title, as after resume or play.
			if (shown != before && shown != null && title.equals(shown.getTitle())) {
				return shown;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no screen " + title);
	}

	//a command of the shown screen, by its label
	private static Command command(String label){
		for (Enumeration e = phone().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	//fires it as a soft key does
	private static void press(String label){
		phone().commandAction(command(label), phone().getCurrent());
	}

	private static void assertSixDice(Form menuScreen){
		// The odd indexes 1, 3, …, 11 hold the six dice images; six faces of 1 to 6 sum to between
		// 6 and 36.
		assertEquals(12, menuScreen.size());
		for (int i = 1; i < 12; i += 2) {
			assertNotNull(((ImageItem) menuScreen.get(i)).getImage());
		}
		assertTrue(game.sumDice >= 6 && game.sumDice <= 36);
	}

	@Test
	public void job1Start() throws Exception {
		new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "dice"})).start();
		Form loadingScreen = (Form) screen("Loading...", null);
		assertEquals("ANDRE", ((ImageItem) loadingScreen.get(1)).getAltText());
		Form menuScreen = (Form) screen("開始擲骰!", loadingScreen);
		game = (dice) MIDletBridge.getCurrentMIDlet();
		assertSixDice(menuScreen);
		//paused and resumed, the phone calls startApp again
		game.sumDice = 1000;
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertSixDice((Form) screen("開始擲骰!", menuScreen));
	}

	@Test
	public void job2Answer() throws Exception {
		press("答案");
		Form ansScreen = (Form) screen("答案", null);
		assertEquals("總和是：" + game.sumDice, ((StringItem) ansScreen.get(0)).getText());
		// Exactly two commands; command throws if either label is missing.
		assertEquals(2, phone().getCurrentUI().getCommandsUI().size());
		command("玩");
		command("離開");
	}

	@Test
	public void job3Play() throws Exception {
		Displayable before = phone().getCurrent();
		game.sumDice = 1000;
		press("玩");
		assertSixDice((Form) screen("開始擲骰!", before));
	}

	@Test
	public void job4Exit() throws Exception {
		press("離開");
		screen("Launcher", null);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void rules(){
		// Indexed by face, slot 0 unused; 600 rolls must hit every face at least once.
		int[] seen = new int[7];
		for (int i = 0; i < 600; i++) {
			int before = game.sumDice;
			int face = game.rollDice();
			assertTrue(face >= 1 && face <= 6);
			// rollDice adds its face to the running sum, so 20 followed by a 4 leaves 24.
			assertEquals(before + face, game.sumDice);
			seen[face]++;
			int xy = game.newXY();
			assertTrue(xy >= 0 && xy <= 19);
		}
		for (int face = 1; face <= 6; face++) {
			assertTrue("face " + face, seen[face] > 0);
		}
	}
}
