/*
 * Checks the progress window two ways: in this JVM, each message steps the bar up to the task's
 * length, reset puts the label and bar back to their start, and the cursor follows visibility; in
 * a java process of its own, exit ends the program with the status it is given. The bar and label
 * are private, so Gui.field reaches them by name, and showing or hiding runs on the event thread
 * through Gui.edt.
 */
package progress;

import static org.junit.Assert.assertEquals;
import static settings.Gui.edt;
import static settings.Gui.field;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.Test;

import settings.Gui;

public class ProgressJFrameTest {

    @After
    public void closeWindows() throws Exception { Gui.disposeAll(); }

    @Test
    public void eachMessageMovesTheBarUntilFullAndResetStartsAgain() throws Exception {
        ProgressJFrame progress = new ProgressJFrame();
        JProgressBar bar = field(progress, "taskJProgressBar");
        JLabel label = field(progress, "messageJLabel");
        edt(() -> progress.setVisible(true));
        // While shown, the window carries the wait cursor; hiding it at the end brings back the
        // default one.
        assertEquals(Cursor.WAIT_CURSOR, progress.getCursor().getType());
        progress.setLengthOfTask(2);
        List<Object> shown = new ArrayList<>();
        // With a length of 2, the three messages give bar values 1, 2 and 2: the third message
        // changes the label but does not push the bar past the task's length.
        for (String message : new String[] { "um", "dois", "três" }) {
            progress.setMessage(message);
            shown.add(label.getText() + " " + bar.getValue());
        }
        assertEquals(List.of("um 1", "dois 2", "três 2"), shown);
        progress.reset();
        assertEquals("Aguarde 0", label.getText() + " " + bar.getValue());
        edt(() -> progress.setVisible(false));
        assertEquals(Cursor.DEFAULT_CURSOR, progress.getCursor().getType());
    }

    @Test
    public void exitEndsTheProgramWithItsStatus() throws Exception {
        // exit would end the JVM running the tests, so it runs through Gui.run in a process of its
        // own. The 7 passed in must come back as that process's exit value.
        assertEquals(7, Gui.run(ShowThenExit.class.getName(), "7"));
    }

    /** Run in a java process of its own by exitEndsTheProgramWithItsStatus. */
    public static class ShowThenExit {
        public static void main(String[] args) {
            ProgressJFrame progress = new ProgressJFrame();
            progress.setVisible(true);
            progress.exit(Integer.parseInt(args[0]));
        }
    }
}
