// Stand-in for the Branch deep-link SDK (not served): a session's referring parameters are the
// query parameters of the link that opened the activity, empty with no link.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

public class Branch {
    private static Branch instance;
    private JSONObject latest = new JSONObject();
    private JSONObject first;

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            // An opaque link such as mailto: has no query to read.
            listener.onInitFinished(new JSONObject(), new BranchError("Unable to read link " + data + ": " + e));
            return;
        }
        latest = params;
        if (first == null) {
            first = params;
        }
        listener.onInitFinished(params, null);
    }

    public JSONObject getLatestReferringParams() {
        return latest;
    }

    public JSONObject getFirstReferringParams() {
        return first == null ? new JSONObject() : first;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
