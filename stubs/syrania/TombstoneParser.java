// Stand-in for the SDK's native crash catcher (renamed copy of a crash-capture library, not here):
// reads a crash log written as plain text into a map of sections.
package syrania;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TombstoneParser {
    private TombstoneParser() {
    }

    /**
     * Reads the log at logPath, then the emergency text, if given. A line "key: value" sets one
     * entry. A line "key:" opens a section whose value is the lines that follow, up to a blank line.
     */
    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                read(reader, map);
            }
        }
        if (emergency != null) {
            read(new BufferedReader(new StringReader(emergency)), map);
        }
        return map;
    }

    private static void read(BufferedReader reader, Map<String, String> map) throws IOException {
        String section = null;
        StringBuilder value = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (section != null) {
                if (line.trim().isEmpty()) {
                    map.put(section, value.toString());
                    section = null;
                } else {
                    value.append(line).append('\n');
                }
            } else if (line.endsWith(":") && line.length() > 1) {
                section = line.substring(0, line.length() - 1).trim();
                value.setLength(0);
            } else {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    map.put(line.substring(0, colon).trim(), line.substring(colon + 2));
                }
            }
        }
        if (section != null) {
            map.put(section, value.toString());
        }
    }
}
