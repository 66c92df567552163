package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SerialPortFinder of the android-serialport-api library (not served by a
 * registry). It lists the device files of the serial tty drivers named in /proc/tty/drivers.
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File proc = new File("/proc/tty/drivers");
        if (!proc.canRead())
            return new String[0];
        try (BufferedReader reader = new BufferedReader(new FileReader(proc))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split(" +");
                if (fields.length < 5 || !"serial".equals(fields[fields.length - 1]))
                    continue;
                String root = fields[1];
                File dir = new File(root).getParentFile();
                File[] files = dir == null ? null : dir.listFiles();
                if (files == null)
                    continue;
                for (File file : files) {
                    if (file.getAbsolutePath().startsWith(root))
                        paths.add(file.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // On a read error this stub returns an empty array and drops any paths already found,
            // while the library's finder catches the error and still returns what it collected.
            return new String[0];
        }
        return paths.toArray(new String[0]);
    }
}
