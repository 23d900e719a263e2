/*
 * Reads text lines from an input stream on a background thread and passes each line of three or
 * more characters to a listener, with a level taken from the line's first character. The
 * constructor starts the thread and returns at once; the thread stops at end of stream or on the
 * first read error.
 */
package com.velrino.vpnsdk.nemo;

import com.velrino.vpnsdk.interfaces.LogListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogStreamReader {
    private final LogListener listener;

    public LogStreamReader(final InputStream inputStream, final LogListener listener) {
        this.listener = listener;
        final Thread t = new Thread(()->pumpLines(inputStream, listener), "NemoLogStreamReader");
        t.start();
    }

    private static void pumpLines(final InputStream is, final LogListener listener) {
        final BufferedReader r = new BufferedReader(new InputStreamReader(is));
        while(true) {
            try {
                String line = r.readLine();
                if(null==line) return;
                // Lines shorter than three characters are dropped without reaching the listener.
                if(line.length()<3) continue;
                char c = line.charAt(0);
                int level;
                // 'V' gives 5, 'D' gives 4, 'E' gives 1 and any other first character gives 3, so
                // "E tunnel down" reaches onLog as level 1.
                switch (c) {
                    // verbose
                    case 'V': level = 5; break;
                    // debug
                    case 'D': level = 4; break;
                    // error
                    case 'E': level = 1; break;
                    default:  level = 3; break;
                }

                listener.onLog(level, line);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
