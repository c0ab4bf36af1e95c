/*
 * Runs Util.main with System.out redirected into a buffer and checks what it prints. The output
 * must be exactly two lines, with counts of 0s and 1s that are both nonzero and add up to one
 * million.
 */
package net.quadedex.waswarewenn.ysi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class UtilTest {

    @Test
    public void mainPrintsTwoCountsOfAMillionDraws() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush with UTF-8 keeps every printed line in the buffer, decoded the same way below.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Util.main(new String[0]);
        } finally {
            // The real System.out is restored in finally, so a throwing main does not leave output
            // redirected.
            System.setOut(out);
        }
        String[] lines = printed.toString(StandardCharsets.UTF_8).split("\\R");
        assertEquals(2, lines.length);
        // The dot in the pattern accepts any single character in that position of the label.
        assertTrue(lines[0], lines[0].matches("N.mero de 0 generados: \\d+"));
        assertTrue(lines[1], lines[1].matches("N.mero de 1 generados: \\d+"));
        // The count is the text after the last space on each line.
        int zeros = Integer.parseInt(lines[0].substring(lines[0].lastIndexOf(' ') + 1));
        int ones = Integer.parseInt(lines[1].substring(lines[1].lastIndexOf(' ') + 1));
        assertTrue(zeros > 0 && ones > 0);
        assertEquals(1000000, zeros + ones);
    }
}
