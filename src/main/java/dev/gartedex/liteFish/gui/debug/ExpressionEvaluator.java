/*
 * A recursive-descent parser. eval builds one parser over the text with its spaces removed. sum,
 * product and factor call down into each other and move one shared cursor, pos, so operator
 * precedence comes from how deep the calls go. eval then requires the cursor to have reached the
 * end of the text.
 */
package dev.gartedex.liteFish.gui.debug;

/**
 * Evaluates the arithmetic of a chance expression once its placeholders are filled in:
 * + - * /, parentheses, unary minus and decimals, e.g. "(2 + 3) * -1.5" gives -7.5.
 */
public class ExpressionEvaluator {

    private final String text;
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text.replace(" ", "");
    }

    public static double eval(String expression) {
        ExpressionEvaluator parser = new ExpressionEvaluator(expression);
        double value = parser.sum();
        // Input that no rule consumed is reported instead of ignored. For example, "2)3" stops
        // after 2 with pos at ')', so eval throws "Unexpected ')'".
        if (parser.pos < parser.text.length()) throw new IllegalArgumentException("Unexpected '" + parser.text.charAt(parser.pos) + "' in " + expression);
        return value;
    }

    private boolean take(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double value = product();
        while (true) {
            // The loop works left to right, so "8-2-1" gives (8-2)-1 = 5 and not 8-(2-1).
            if (take('+')) value += product();
            else if (take('-')) value -= product();
            else return value;
        }
    }

    private double product() {
        double value = factor();
        while (true) {
            // Division is done in double arithmetic, so dividing by zero gives infinity or NaN
            // instead of throwing.
            if (take('*')) value *= factor();
            else if (take('/')) value /= factor();
            else return value;
        }
    }

    private double factor() {
        // Unary signs recurse, so "--3" gives 3 and "-2*3" applies the sign to 2 before the
        // product.
        if (take('-')) return -factor();
        if (take('+')) return factor();
        if (take('(')) {
            double value = sum();
            if (!take(')')) throw new IllegalArgumentException("Missing ')' in " + text);
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        // If no digit or dot is found here, for example with empty text, a letter or a placeholder
        // still in the text, the substring is empty and parseDouble throws NumberFormatException.
        // A malformed number such as "1.2.3" also throws.
        return Double.parseDouble(text.substring(start, pos));
    }
}
