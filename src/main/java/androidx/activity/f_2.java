package androidx.activity;

import java.util.concurrent.atomic.AtomicInteger;

public final class f_2 {
    /** Appends the counter's next value to sb and returns the text. */
    public static String b(AtomicInteger counter, StringBuilder sb) {
        sb.append(counter.getAndIncrement());
        return sb.toString();
    }
}
