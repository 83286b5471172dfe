/*
 * An example of other code driving the progress window: it shows the window, counts a task of
 * three steps with one message more than the task has (the bar stays full), resets the window and
 * ends the program through exit. Run it against the built classes, from the project's folder:
 *   java -cp target/classes examples/ProgressExample.java
 */
import progress.ProgressJFrame;

public class ProgressExample {

    public static void main(String[] args) throws InterruptedException {
        ProgressJFrame progress = new ProgressJFrame();
        progress.setVisible(true);
        progress.setLengthOfTask(3);
        for (String message : new String[] { "Lendo as telas", "Carimbando", "Assinando", "Imprimindo" }) {
            progress.setMessage(message);
            Thread.sleep(700);
        }
        progress.reset();
        Thread.sleep(700);
        progress.exit(0);
    }
}
