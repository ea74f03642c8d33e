/*
 * Checks the ad rules end to end against the local ad server, which records every request path and
 * report. startAndSettle builds the host and steps up to 300 frames until the upload request is
 * seen, then steps five more. manager reaches AdsHelper's static instance and its AdManager
 * through TestGame's field access. The tests cover leaving out installed apps, the link
 * parameters, the banner cache, and sending the install report only once.
 */
package com.lorvalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorvalin.banvit.TestGame;
import com.lorvalin.stubs.AdServer;
import com.lorvalin.stubs.GameHost;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;
    private GameHost host;

    @Before
    public void fresh() throws Exception {
        TestGame.fresh();
        server = AdServer.start();
    }

    private void startAndSettle() {
        host = new GameHost();
        // Up to 300 frames for the start-up ad requests to reach /upload, then five more for
        // whatever follows it.
        for (int i = 0; i < 300 && !server.requests.contains("/upload"); i++) host.frames(1);
        host.frames(5);
    }

    private AdManager manager() {
        return TestGame.get(TestGame.get(AdsHelper.class, "instance"), "manager");
    }

    @Test
    public void installedAppsAreNotPromotedAndLinksCarryTheSource() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.placeholder.one";
        // Registers the package as installed with Robolectric's package manager, so the ad code
        // sees it.
        shadowOf(context.getPackageManager()).installPackage(installed);
        startAndSettle();
        // Waits up to 200 frames for the manager to be ready and no longer loading.
        for (int i = 0; i < 200 && (!manager().ready || manager().loading); i++) host.frames(1);
        // Only one pair is kept, because the installed app is left out.
        assertEquals(1, manager().adPairs.size());
        assertTrue(server.requests.contains("/popup/n/org.placeholder.two.png"));
        // The popup image of the installed app is never requested.
        assertEquals(0, Collections.frequency(server.requests, "/popup/d/org.placeholder.one.png"));
        // Links for other apps end with the gensub and this game's package as srcpack.
        assertTrue(manager().otherLinks.get("org.placeholder.three").endsWith("gensub=BANVIT&srcpack=com.lorvalin.banvit"));
    }

    @Test
    public void bannerIsCachedForTheHourAndReadBack() {
        startAndSettle();
        // The banner page is fetched once during start-up.
        assertEquals(1, Collections.frequency(server.requests, "/banner.html"));
        String[] cached = new File(context.getCacheDir(), "gcfg").list();
        assertEquals(1, cached.length);
        // The cache file's name starts with the Base64 of "bannercfg", before the first '_'.
        assertEquals("bannercfg", new String(Encoder.decode(cached[0].split("_")[0])));
        AdWebView view = new AdWebView(host.activity);
        new BannerConfigTask(host.activity, view).execute();
        for (int i = 0; i < 100 && shadowOf(view).getLastLoadData() == null; i++) host.frames(1);
        // A second BannerConfigTask loads the cached page with gensub filled in, and the request
        // count staying at 1 shows that it did not fetch again.
        assertTrue(shadowOf(view).getLastLoadData().data.contains("gensub=gs"));
        assertEquals(1, Collections.frequency(server.requests, "/banner.html"));
        // With checkActivities on, Robolectric's startActivity fails for an intent no activity
        // resolves, so the client must drop a link nothing opens and return true for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("a link no app opens is dropped", new AdWebViewClient(view).shouldOverrideUrlLoading(view, "nothing://opens.this"));
    }

    @Test
    public void reportIsSentOnceThenMarkedCommitted() {
        startAndSettle();
        // Start-up sends exactly one report and stores cp_commit as true.
        assertEquals(1, server.reports.size());
        ScorePreferences prefs = new ScorePreferences(host.activity);
        assertTrue(prefs.getBoolean("cp_commit"));
        server.requests.clear();
        // Running the report task again must still upload the state and reach /adtoolcfg, without
        // sending a second report.
        new ReportTask(host.activity, prefs).execute();
        for (int i = 0; i < 300 && !server.requests.contains("/adtoolcfg"); i++) host.frames(1);
        assertEquals(1, server.reports.size());
        assertTrue(server.requests.contains("/upload"));
    }
}
