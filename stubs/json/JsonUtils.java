// Stand-in for the ad SDK's JSON helper, over Moshi.
package json;

import com.squareup.moshi.Moshi;

import java.io.IOException;

public final class JsonUtils {
    private static final Moshi MOSHI = new Moshi.Builder().build();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object fromJson(Class type, String json) throws IOException {
        return MOSHI.adapter(type).fromJson(json);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String toJson(Object value) {
        return MOSHI.adapter((Class) value.getClass()).toJson(value);
    }
}
