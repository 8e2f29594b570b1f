/*
 * Evaluates an arithmetic string to an int using recursive descent with a one-character lookahead.
 * It supports + - * / ^, parentheses, decimal numbers and the functions sqrt, sin, cos and tan (in
 * degrees). All work is done in doubles and truncated at the end. It throws RuntimeException on an
 * unknown character or function name, or on leftover input.
 */
package com.dormetia.pixelmoncommanddrops.util;

/**
 * A recursive-descent evaluator. Precedence from loosest to tightest is + and -, then * and /,
 * then unary signs and ^.
 */
public class ExtraMath {

    public static int eval(final String str) {
        return new Object() {

            // pos starts at -1 so the first nextChar reads index 0; ch becomes -1 at end of input.
            int pos = -1;
            int ch;

            void nextChar() {
                this.ch = (++this.pos < str.length() ? str.charAt(this.pos) : -1);
            }

            boolean eat(final int charToEat) {
                // Spaces are skipped only here, before each token check.
                while (this.ch == ' ') {
                    this.nextChar();
                }
                if (this.ch == charToEat) {
                    this.nextChar();
                    return true;
                }
                return false;
            }

            int parse() {
                this.nextChar();
                final double x = this.parseExpression();
                // Leftover input such as the second number in "2 3" is an error.
                if (this.pos < str.length()) {
                    throw new RuntimeException("Unexpected: " + (char) this.ch);
                }
                // The cast truncates toward zero: "7/2" gives 3 and "-7/2" gives -3.
                return (int)x;
            }

            double parseExpression() {
                double x = this.parseTerm();
                while (true) {
                    if (this.eat('+')) {
                        x += this.parseTerm();
                    }
                    else {
                        if (!this.eat('-')) {
                            return x;
                        }
                        x -= this.parseTerm();
                    }
                }
            }

            double parseTerm() {
                double x = this.parseFactor();
                while (true) {
                    if (this.eat('*')) {
                        x *= this.parseFactor();
                    }
                    else {
                        if (!this.eat('/')) {
                            return x;
                        }
                        x /= this.parseFactor();
                    }
                }
            }

            double parseFactor() {
                if (this.eat('+')) {
                    return this.parseFactor();
                }
                if (this.eat('-')) {
                    return -this.parseFactor();
                }
                final int startPos = this.pos;
                double x;
                if (this.eat('(')) {
                    x = this.parseExpression();
                    this.eat(')');
                }
                else if ((this.ch >= '0' && this.ch <= '9') || this.ch == '.') {
                    while ((this.ch >= '0' && this.ch <= '9') || this.ch == '.') {
                        this.nextChar();
                    }
                    // A malformed number such as "1.2.3" makes parseDouble throw
                    // NumberFormatException.
                    x = Double.parseDouble(str.substring(startPos, this.pos));
                }
                else {
                    if (this.ch < 'a' || this.ch > 'z') {
                        throw new RuntimeException("Unexpected: " + (char) this.ch);
                    }
                    while (this.ch >= 'a' && this.ch <= 'z') {
                        this.nextChar();
                    }
                    final String func = str.substring(startPos, this.pos);
                    // A function's argument is a single factor, so "sqrt 16+9" is 4+9 = 13, while
                    // "sqrt(16+9)" is 5.
                    x = this.parseFactor();
                    if (func.equals("sqrt")) {
                        x = Math.sqrt(x);
                    }
                    else if (func.equals("sin")) {
                        // Degrees are converted to radians, so "sin 90" is 1.
                        x = Math.sin(Math.toRadians(x));
                    }
                    else if (func.equals("cos")) {
                        x = Math.cos(Math.toRadians(x));
                    }
                    else {
                        if (!func.equals("tan")) {
                            throw new RuntimeException("Unknown function: " + func);
                        }
                        x = Math.tan(Math.toRadians(x));
                    }
                }
                if (this.eat('^')) {
                    // The exponent is parsed by parseFactor, which itself handles ^, so "2^3^2" is
                    // 2^9 = 512, and "-2^2" is -(2^2) = -4.
                    x = Math.pow(x, this.parseFactor());
                }
                return x;
            }
        }.parse();
    }

}
