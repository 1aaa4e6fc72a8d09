package ads.clicktrack;

import java.util.HashMap;
import java.util.Map;

import entity.TanxAdSlot;
import reporting.AdReporter;
import request.RequestCallback;

public final class ImpRequestReporter implements RequestCallback {
    public final ads.clicktrack.AdRequestContext parent;
    public final TanxAdSlot slot;
    // Never assigned a value; always reported as null.
    public final String requestId = null;

    public ImpRequestReporter(AdRequestContext adRequestContext, TanxAdSlot tanxAdSlot) {
        this.parent = adRequestContext;
        this.slot = tanxAdSlot;
    }

    @Override
    public final void onSuccess(String s) {
        // Success reports event 7010000 with code 0; requestId and template_id are always null.
        String s2 = this.slot.slotId;
        String str = this.requestId;

        Map map = AdReporter.buildParams((String) null, (String) null);
        ((HashMap) map).put("template_id", null);
        AdReporter.report("imp_request", 7010000, s2, str, 0, "imp_request", "-1", "", (Map<String, String>) map, null);
    }

    @Override
    public final void onError(int i, String s, String s2) {
        String s3 = this.slot.slotId;
        String str = this.requestId;

        Map map = AdReporter.buildParams((String) null, (String) null);
        ((HashMap) map).put("template_id", null);
        ((HashMap) map).put("params", s2);
        ((HashMap) map).put("code", i + "");
        ((HashMap) map).put("msg", s);
        AdReporter.report("imp_request", 7010000, s3, str, i, "imp_request", "-1", "", (Map<String, String>) map, null);
    }

    /**
     * Sends produce no report.
     */
    @Override
    public final void send(String s) {
    }
}
