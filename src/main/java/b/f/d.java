/*
 * Joins the elements of a sequence into the given Appendable, writing prefix first, a separator
 * between elements and postfix last, and returns that same buffer. Elements are read once through
 * the iterator from sequence.a(). An empty sequence yields only prefix followed by postfix.
 */
package b.f;

import java.util.Iterator;

public class d extends c_2 {
    public static final <T, A extends Appendable> A a(a_2<? extends T> sequence, A buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated) {
        try {
            b.c.b.c_2.b(sequence, "$receiver");
            b.c.b.c_2.b(buffer, "buffer");
            b.c.b.c_2.b(separator, "separator");
            b.c.b.c_2.b(prefix, "prefix");
            b.c.b.c_2.b(postfix, "postfix");
            b.c.b.c_2.b(truncated, "truncated");
            buffer.append(prefix);
            int count = 0;
            for (Iterator<? extends T> iterator = sequence.a(); iterator.hasNext(); ) {
                T element = iterator.next();
                count++;
                // The separator is written only before the second and later elements, so elements
                // x, y, z with ", " give "x, y, z" between prefix and postfix.
                if (count > 1) {
                    buffer.append(separator);
                }
                b.c.b.c_2.b(buffer, "$receiver");
                // A null element goes to append(CharSequence), which writes the four characters
                // "null" under the Appendable contract.
                if (element == null ? true : element instanceof CharSequence) {
                    buffer.append((CharSequence) element);
                } else if (element instanceof Character) {
                    buffer.append(((Character) element).charValue());
                } else {
                    // Other objects are written through String.valueOf, so an Integer 42 is
                    // written as "42".
                    buffer.append((CharSequence) String.valueOf(element));
                }
            }
            buffer.append(postfix);
            return buffer;
        } catch (Throwable thrown) {
            // Any Throwable, including an IOException from append, leaves unchanged; sneakyThrow
            // itself throws, so this throw statement is never reached.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception from the Appendable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
