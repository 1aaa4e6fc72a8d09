package android.support.v4.media;

public final class c_2 {
    /** Appends a then b to sb and returns the text. */
    public static String d(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
