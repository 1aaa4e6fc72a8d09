// Stand-in for the ad SDK's error code.
package errors;

public class ErrorCode {
    public final int code;

    protected ErrorCode(int code) {
        this.code = code;
    }

    public static ErrorCode of(int code) {
        return new ErrorCode(code);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
