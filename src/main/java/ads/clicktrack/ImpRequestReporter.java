/*
 * Reports the outcome of an impression request through AdReporter as an "imp_request" event with
 * code 7010000, keyed by the slot's id. A success reports status 0, while an error reports its own
 * code and adds code, message and params to the extra map; send ignores its input.
 */
package ads.clicktrack;

import java.util.Map;

import entity.TanxAdSlot;
import reporting.AdReporter;
import request.RequestCallback;

public final class ImpRequestReporter implements RequestCallback {
    public final AdRequestContext parent;
    public final TanxAdSlot slot;
    // Never assigned a value; always reported as null.
    public final String requestId = null;

    public ImpRequestReporter(AdRequestContext adRequestContext, TanxAdSlot tanxAdSlot) {
        this.parent = adRequestContext;
        this.slot = tanxAdSlot;
    }

    @Override
    public final void onSuccess(String result) {
        Map<String, String> map = AdReporter.buildParams(null, null);
        // The template_id key is added with a null value.
        map.put("template_id", null);
        AdReporter.report("imp_request", 7010000, this.slot.slotId, this.requestId, 0, "imp_request", "-1", "", map, null);
    }

    @Override
    public final void onError(int code, String msg, String params) {
        Map<String, String> map = AdReporter.buildParams(null, null);
        map.put("template_id", null);
        map.put("params", params);
        // The map holds strings, so the int is converted by concatenation; 404 becomes "404".
        map.put("code", code + "");
        map.put("msg", msg);
        AdReporter.report("imp_request", 7010000, this.slot.slotId, this.requestId, code, "imp_request", "-1", "", map, null);
    }

    @Override
    public final void send(String s) {
    }
}
