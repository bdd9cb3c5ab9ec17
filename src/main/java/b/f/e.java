/*
 * Presents a source sequence as a read-only sequence of transformed elements, mapping each element
 * through b_4 only when next() is called. Each call to a() opens a fresh iterator over the source,
 * so the result can be iterated again.
 */
package b.f;

import java.util.Iterator;

public final class e<T, R> implements a_2<R> {
    final a_2<T> a;
    final b.c.a.a_2<T, R> b_4;

    public e(a_2<? extends T> sequence, b.c.a.a_2<? super T, ? extends R> transformer) {
        b.c.b.c_2.b(sequence, "sequence");
        b.c.b.c_2.b(transformer, "transformer");
        // The casts let the wildcard-typed arguments be stored in the exact-typed fields; elements
        // are only read from a and passed into b_4.
        this.a = (a_2<T>) sequence;
        this.b_4 = (b.c.a.a_2<T, R>) transformer;
    }

    @Override
    public final Iterator<R> a() {
        return (Iterator) new Iterator<R>() {
            private final Iterator<T> b = e.this.a.a();

            @Override
            public final R next() {
                // hasNext and exhaustion behaviour come straight from the source iterator; one
                // source element is consumed per call.
                return e.this.b_4.a(this.b.next());
            }

            @Override
            public final boolean hasNext() {
                return this.b.hasNext();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
