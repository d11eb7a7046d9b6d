/*
 * Sends analytics hits through the app's tracker, which each method gets by casting the owning
 * component's Application to App and asking for TrackerId.APP_TRACKER. Event hits are built by
 * buildEvent from a category, action and label. buildCategoryEvent takes the first two from a
 * TrackingCategory constant, and the result is sent through sendHit. Entry points and errors build
 * their own hits and send them straight to the tracker. Every method except trackLaunch sends
 * nothing when the Activity is null.
 */
package com.miteto.cutin.ext;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.miteto.cutin.App;
import com.miteto.cutin.trigger.Trigger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.p;

public class AnalyticsHelper {

    /**
     * Hands the entry point's constant name, for example "TASKER", to the tracker, then sends a
     * hit built by a new p.
     */
    public static void trackEntryPoint(Activity activity, EntryPoint entryPoint) {
        if (activity != null) {

            App application = (App) activity.getApplication();
            Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
            tracker.a(entryPoint.name());
            p builder = new p();
            tracker.a(builder.a());
        }
    }

    public static void trackFind(Activity activity, String value) {
        sendHit(activity, buildCategoryEvent(TrackingCategory.FIND_APP, value));
    }

    public static void trackClickMore(Activity activity, String value) {
        sendHit(activity, buildCategoryEvent(TrackingCategory.CLICK_MORE, value));
    }

    /**
     * The label joins action and id with '#', so action "add" and id 42 give "add#42". The event
     * action is the trigger's toString, so trigger must be non-null.
     */
    public static void trackRegistration(Activity activity, Trigger trigger, String action, long id) {
        sendHit(activity, buildEvent(
                TrackingCategory.REGISTER_CUTIN.category,
                trigger.toString(), action + "#" + id));
    }

    /**
     * Same category as trackRegistration, but the event action is the fixed text "PLAYLIST" in
     * place of a trigger.
     */
    public static void trackPlaylistRegistration(Activity activity, String action, long id) {
        sendHit(activity, buildEvent(
                TrackingCategory.REGISTER_CUTIN.category,
                "PLAYLIST", action + "#" + id));
    }

    /**
     * Sends a LAUNCH_FROM event only when the launching intent has both an action and the package
     * extra; the action becomes the event action and the package the label. The activity must be
     * non-null, because its intent is read before any check.
     */
    public static void trackLaunch(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                String pkg = intent.getStringExtra("com.miteto.cutin.extra.PACKAGE");
                if (pkg != null) {
                    sendHit(activity, buildEvent(
                            TrackingCategory.LAUNCH_FROM.category,
                            action, pkg));
                }
            }
        }
    }

    /**
     * The description is "message (code)detail" with no space before detail, so "Load failed", 3
     * and ": timeout" give "Load failed (3): timeout".
     */
    public static void trackError(Activity activity, String message, int code, String detail) {
        if (activity != null) {
            App application = (App) activity.getApplication();
            Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
            HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder()
                    .a(message + " (" + code + ")" + detail)
                    .a(false);
            tracker.a(builder.a());
        }
    }

    /**
     * Works like trackError for a Service, but any exception while reporting, including a failed
     * cast to App, is caught and dropped, so it never reaches the service.
     */
    public static void trackServiceError(Service serv, String message, int code, String detail) {
        try {
            App application = (App) serv.getApplication();
            Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
            HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder()
                    .a(message + " (" + code + ")" + detail)
                    .a(false);
            tracker.a(builder.a());
        } catch (Exception e) {
        }
    }

    /**
     * Shared sink for event hits, and public so callers can send an EventBuilder they assembled
     * themselves.
     */
    public static void sendHit(Activity activity, HitBuilders.EventBuilder event) {
        if (activity != null) {
            App application = (App) activity.getApplication();
            Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
            tracker.a(event.a());
        }
    }

    /**
     * Passes category, action and label to the builder's a, b and c calls, in that order.
     */
    private static HitBuilders.EventBuilder buildEvent(String category, String action, String label) {
        return new HitBuilders.EventBuilder()
                .a(category)
                .b(action)
                .c(label);
    }

    /**
     * For example, FIND_APP with label "x" gives category "FLOW", action "TO_MARKET" and label
     * "x".
     */
    private static HitBuilders.EventBuilder buildCategoryEvent(TrackingCategory category, String label) {
        return buildEvent(category.category, category.action, label);
    }

}
