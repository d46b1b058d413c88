package com.velnedor.sdk.base.crash;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Runs shell commands in one sh (or su) process.
 */
public class MIDBaseShellUtils {

    /**
     * Writes each command to the shell's input, then exits it; returns the shell's exit code, or
     * -1 when it could not be run.
     */
    public static int execCommand(List<String> commands, boolean isRoot) {
        Process process = null;
        try {
            process = new ProcessBuilder(isRoot ? "su" : "sh").redirectErrorStream(true).start();
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                for (String command : commands) {
                    if (command != null) {
                        os.write(command.getBytes());
                        os.writeBytes("\n");
                    }
                }
                os.writeBytes("exit\n");
                os.flush();
            }
            // The output is read and dropped, so the shell never blocks on a full pipe.
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) > 0) {
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDBaseShellUtils execCommand e = " + e);
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
