package settings;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: they reach the windows' components, click buttons and answer the dialogs a
 * click opens, so that none waits for a person, and run a class in a java process of its own where
 * the path ends the JVM. As a program, it starts the settings program and clicks the button that
 * its argument names.
 */
public class Gui {

    public static void main(String[] args) throws Exception {
        SettingsJFrame.main(args);
        click(field(window(SettingsJFrame.class), args[0]), c -> System.err.println(((JOptionPane) c).getMessage()));
        System.exit(2); // the click returned without ending the program
    }

    public interface Swing { void run() throws Exception; }

    public static void edt(Swing code) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try { code.run(); } catch (Exception ex) { throw new RuntimeException(ex); }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) { throw new RuntimeException(ex); }
    }

    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /** Clicks the button and hands what each dialog it opens shows to answer, until the click returns. */
    public static void click(AbstractButton button, Consumer<Component> answer) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> { button.doClick(); done.countDown(); });
        for (int i = 0; !done.await(50, TimeUnit.MILLISECONDS); i++) {
            if (i == 400) throw new AssertionError("the click did not return");
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    edt(() -> { answer.accept(((JDialog) w).getContentPane().getComponent(0)); w.dispose(); });
                }
            }
        }
    }

    /** Clicks the button and returns the messages of the dialogs it opens. */
    public static List<Object> messages(AbstractButton button) throws Exception {
        List<Object> messages = new ArrayList<>();
        click(button, c -> messages.add(((JOptionPane) c).getMessage()));
        return messages;
    }

    public static void disposeAll() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** Runs the class in a java process of its own, with this run's home folder, and returns its exit status. */
    public static int run(String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + System.getProperty("user.home"),
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes", mainClass));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError(mainClass + " did not end");
        }
        return process.exitValue();
    }
}
