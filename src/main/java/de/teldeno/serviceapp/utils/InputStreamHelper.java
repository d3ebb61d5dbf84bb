/*
 * Reads a stream to its end into one String using the platform default charset and closes it
 * afterwards. Each line ends with "\n", so the words of two lines stay apart, and an IOException
 * returns an empty string.
 */
package de.teldeno.serviceapp.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamHelper {
    public static String toString(InputStream inputStream) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String currentLine;
            while ((currentLine = reader.readLine()) != null)
                sb.append(currentLine).append('\n');

            return sb.toString();
        } catch (IOException ioException) {
            return "";
        }
    }
}
