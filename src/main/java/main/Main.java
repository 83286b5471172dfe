/*
 * The two members of the program's main class that the settings window uses: where the settings
 * file lies, and the names of the 21 settings in the order that SettingsJFrame writes and reads
 * them by index.
 */
package main;

import java.io.File;

public class Main {

    /** The settings file, kept outside the program, in the user's home folder. */
    public static final String APP_EXT_SETTINGS = System.getProperty("user.home") + File.separator + ".scarimbo.xml";

    public static final String[] KEYS = {
        "pdfDirectory", "filesToCreate", "printingWay", "deleteAfterRun", "autoPrint", "autoSign",
        "acrobatReader", "printer1", "printer2", "printer3", "printer4",
        "signatureXOffset", "signatureYOffset", "privateKey", "privateKeyPassword", "keyFilePassword",
        "email", "signatureImage", "stampImage", "pageNumberXOffset", "pageNumberYOffset"
    };
}
