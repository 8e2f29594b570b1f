/*
 * Checks that ExtraMath.eval returns an int for an expression: usual precedence, right-associative
 * ^ binding tighter than unary minus, trig in degrees, results cut toward zero, and error messages
 * for bad input.
 */
package com.dormetia.pixelmoncommanddrops.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExtraMathTest {

    @Test
    public void precedenceAndAssociativity() {
        assertEquals(14, ExtraMath.eval("2 + 3 * 4"));
        assertEquals(20, ExtraMath.eval("(2+3)*4"));
        assertEquals(3, ExtraMath.eval("10-4-3"));
        // 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
        assertEquals(512, ExtraMath.eval("2^3^2"));
        // Read as -(2^2), not (-2)^2 = 4.
        assertEquals(-4, ExtraMath.eval("-2^2"));
        assertEquals(-6, ExtraMath.eval("2*-3"));
    }

    @Test
    public void functionsTakeDegrees() {
        assertEquals(4, ExtraMath.eval("sqrt(16)"));
        assertEquals(10, ExtraMath.eval("sin(90)*10"));
        assertEquals(-1, ExtraMath.eval("cos(180)"));
        assertEquals(-10, ExtraMath.eval("tan(135)*10"));
    }

    @Test
    public void resultIsTruncatedTowardZero() {
        assertEquals(3, ExtraMath.eval("7/2"));
        // -3.5 becomes -3, not -4, so this is not flooring.
        assertEquals(-3, ExtraMath.eval("-7/2"));
    }

    @Test
    public void strayCharacterOrUnknownFunctionIsAnError() {
        for (String[] bad : new String[][] {{"2+3)", "Unexpected: )"}, {"2 # 3", "Unexpected: #"}, {"foo(2)", "Unknown function: foo"}}) {
            try {
                ExtraMath.eval(bad[0]);
                fail(bad[0]);
            } catch (RuntimeException e) {
                assertEquals(bad[1], e.getMessage());
            }
        }
    }
}
