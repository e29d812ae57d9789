/*
 * pointAt builds each feed URL from a base that ends in a slash. pointAtLocalServer chooses that
 * base and starts the server at most once, on a free port, keeping it in the static field.
 */
package com.evrorex.photogridmixer.fragments;

import com.evrorex.feedserver.FeedServer;

import java.io.File;
import java.io.IOException;

/**
 * Points the More Apps tab's three feeds at the local feed server: the one that the system
 * property feeds.url names, else one started here over stubs/feeds.
 */
public final class LocalFeeds {
    private static FeedServer server;

    private LocalFeeds() {
    }

    public static void pointAt(String base) {
        if (!base.endsWith("/")) base += "/";
        OnlineAppsFragment.primaryUrl = base + "pf2.xml";
        OnlineAppsFragment.moreAppsUrl = base + "moreapps2.xml";
        OnlineAppsFragment.updateUrl = base + "update2.xml";
    }

    public static void pointAtLocalServer() throws IOException {
        String base = System.getProperty("feeds.url");
        if (base == null) {
            if (server == null) server = FeedServer.start(new File("stubs/feeds"), 0);
            base = server.baseUrl();
        }
        pointAt(base);
    }
}
