package com.velnedor.sdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Process-wide singleton with no state, offering system-property reads and shell command
 * execution.
 */
public class commandUtil {

    private commandUtil(){}
    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first
     * getSingleInstance call.
     */
    private static class SingletonHolder{
        private static final commandUtil INSTANCE = new commandUtil();
    }

    public static final commandUtil getSingleInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads a system property through reflection on the hidden android.os.SystemProperties class.
     * Any failure, including a missing class or method, returns null.
     */
    public String getProperty(String key) {
        String ret = null;
        try {
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class});
            // get is static, so the receiver passed to invoke is ignored.
            Object returnObj = getMethod.invoke(SystemPropertiesClass, new Object[]{key});
            if (returnObj != null) {
                ret = (String) returnObj;
            }
        } catch (Throwable th) {
        }
        return ret;
    }

    /**
     * 执行命令: cmd
     *
     * @param cmd
     * @return 命令输出，失败返回 null
     */
    public String exec(String cmd) {
        Process process = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            // The command is written to sh's stdin rather than passed as arguments, so the shell
            // interprets its syntax, such as pipes and redirects.
            process = Runtime.getRuntime().exec("sh");
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());

            // The shell drops stderr, so a command that writes much there can't block on a full pipe.
            outputStream.write("exec 2>/dev/null\n".getBytes());
            outputStream.write(cmd.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            // Closing stdin ends sh's input, so it exits after the one command. The output is read
            // to its end before waitFor, so a command with more output than the pipe holds ends too.
            outputStream.close();

            String output = getStrFromBufferInputSteam(inputStream); // 通过管道获得进程的终端信息
            process.waitFor();
            return output;

        } catch (Exception e) {
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 获取管道信息
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream bi) {
        if (null == bi) {
            return "";
        }
        int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bi.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // Stops at the end of the stream (-1); the bytes are decoded with the platform
                // default charset.
                if (read < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
