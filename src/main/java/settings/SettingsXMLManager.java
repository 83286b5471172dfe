/*
 * Keeps the settings in an XML properties file. getInstance reads the file where it exists; a file
 * not written yet gives empty settings. setProperties changes the values in memory and printXML
 * writes them all to the file.
 */
package settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SettingsXMLManager {

    private final String file;
    private final Properties properties = new Properties();

    private SettingsXMLManager(String file) { this.file = file; }

    public static SettingsXMLManager getInstance(String file) throws IOException {
        SettingsXMLManager manager = new SettingsXMLManager(file);
        if (new File(file).exists()) {
            try (InputStream in = new FileInputStream(file)) { manager.properties.loadFromXML(in); }
        }
        return manager;
    }

    public String getProperty(String key) { return properties.getProperty(key); }

    public void setProperties(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) properties.setProperty(keys[i], values[i]);
    }

    public void printXML() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) { properties.storeToXML(out, "SCarimbo"); }
    }
}
