// Stand-in for the ad SDK's ad-info serializer (JSON).
package serializer;

import json.JsonUtils;
import model.AdInfo;

public final class AdInfoSerializer {
    public static String serialize(AdInfo adInfo) {
        return adInfo == null ? "" : JsonUtils.toJson(adInfo);
    }
}
