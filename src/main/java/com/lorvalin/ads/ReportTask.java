/*
 * Runs in the background: it reads the SIM country and package name, loads ad settings and sends a
 * one-time report. Then, when a network is available, it uploads reports and loads config.
 * onPreExecute and onPostExecute show and hide the activity's title-bar progress spinner around
 * this work.
 */
package com.lorvalin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

public final class ReportTask extends AsyncTask {

    public ReportTask(Activity activity, ScorePreferences pref) {
        this.activity = activity;
        this.prefs = pref;
    }

    @Override
    protected final void onPreExecute() {
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String country = "";
        // Without a ready SIM, the country stays empty.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            country = tm.getSimCountryIso();
        }
        String appId = activity.getPackageName();
        AdSettings.loadSettings(activity, prefs, country, appId);
        String cpid = prefs.getString("cpid", "");
        // cp_commit records a successful report, so after the first accepted send this block is
        // skipped on every later run. A failed send leaves the flag unset, so the next run tries
        // again.
        if (!prefs.getBoolean("cp_commit")) {
            if (cpid != null && !cpid.equals("")) {
                String gensub = prefs.getString("gensub", "");
                if (AdSettings.sendReport(activity, cpid, gensub, country, appId))
                    prefs.putTrue("cp_commit");
            } else {
                // Without a cpid, a report is sent only when report_type is 1, and 5 is passed in
                // the cpid position.
                String reportType = prefs.getString("report_type", "");
                if (reportType != null && reportType.equals("1")) {
                    String gensub = prefs.getString("gensub", "");
                    if (AdSettings.sendReport(activity, "5", gensub, country, appId))
                        prefs.putTrue("cp_commit");
                }
            }
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            ReportUploader.upload(activity, prefs);
            ConfigLoader.loadConfig(activity);
        }
        // onPostExecute ignores this value.
        return "";
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public final void onCancelled() {
        cancel(true);
        activity.setProgressBarIndeterminateVisibility(false);
    }

    private Activity activity;
    private ScorePreferences prefs;
}
