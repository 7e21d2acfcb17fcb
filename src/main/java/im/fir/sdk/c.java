/*
 * Sets up an error reporter from a context and a key, then builds startup requests and queues them
 * by passing wrapped tasks to b.a. The constructor fixes the application context and the k built
 * from the key, and shares both with the helpers it creates and the requests it builds. Error
 * reports go through the private a(n), which attaches d, c and a fresh m before queuing;
 * access$5800 sends such a report and, on w, gives it to e. Version checks call onStart at once
 * and queue work that ends in access$5900, which posts the reply or the failure to the main
 * looper.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class c {
    private final Context a;
    final k b_3;
    final a c;
    private final l d;
    final p e;

    @SuppressWarnings("UnusedDeclaration")
    c(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    c(Context context, String key) {
        this(context, key, true);
    }

    c(Context context, String key, boolean sendQueuedReports) {
        // The null check comes first so a null context fails with this message before
        // getApplicationContext is reached.
        if (context == null) {
            throw new NullPointerException("You must set a non-null context");
        } else {
            this.a = context.getApplicationContext();
        }

        // A missing key falls back to the manifest meta-data. A failed lookup is only printed, so
        // key keeps its old value, and only null is rejected below; an empty string whose lookup
        // fails passes through.
        if (TextUtils.isEmpty(key)) {
            try {
                key = this.a.getPackageManager().getApplicationInfo(this.a.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BUG_HD_SDK_GENERAL_KEY");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (key == null) {
            throw new NullPointerException("You must provide a BugHD General key");
        }

        this.b_3 = new k(key);
        this.c = new a(this.a, this.b_3);
        this.d = new l(this.a);
        this.e = new p(this.b_3, this.a);
        // r.a runs before e.a and before any of the startup tasks below are queued.
        if (sendQueuedReports) {
            r.a(this);
        }

        this.e.a();
        aa installRequest = new aa(this.a, this.b_3);
        installRequest.a(this.d);
        installRequest.a(this.c);
        ab installTask = new ab(this.b_3);
        installTask.a(installRequest);
        b.a(new e(this, installTask));
        y feedbackRequest = new y(this.b_3);
        feedbackRequest.a(this.d);
        feedbackRequest.a(this.c);
        z feedbackTask = new z(this.b_3);
        feedbackTask.a(feedbackRequest);
        b.a(new g(this, feedbackTask));
        aq attachmentUpload = new aq(this.a);
        attachmentUpload.a(this.b_3.f);
        attachmentUpload.a(this.b_3.e);
        // The third startup task is queued only when aq.e() returns true.
        if (attachmentUpload.e()) {
            ar dataTask = new ar(this.a, this.b_3);
            dataTask.a(attachmentUpload);
            b.a(new h(this, dataTask));
        }
    }

    public final void a(Throwable error, al callback) {
        n request = new n(this.b_3, error);
        request.a(callback);
        a(request);
    }

    private void a(n installRequest) {
        installRequest.a(this.d);
        installRequest.a(this.c);
        m storage = new m(this.a);
        installRequest.a(storage);
        o installTask = new o(this.b_3);
        installTask.a(installRequest);
        b.a(new d(this, installTask, installRequest));
    }

    /**
     * callback must be non-null here, since onStart is called directly on the caller's thread
     * before anything is queued.
     */
    public final void a(String platform, int build, VersionCheckCallback callback) {
        callback.onStart();
        b.a(new f(this, platform, build, callback));
    }

    private void a(final Exception captured, final VersionCheckCallback callback) {
        // Without a callback the error is discarded and not logged.
        if (callback == null) {
            return;
        }

        // report the failure on the main thread
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new i(this, callback, captured));
    }

    public final void a(Throwable error) {
        n request = new n(this.b_3, error);
        request.a();
        a(request);
    }

    /**
     * Returns the result of request.a(), or null after logging when any exception is thrown, so
     * null stands for every failure.
     */
    static String b(ak request) {
        try {
            if (false) {
                throw (w) null;
            }
            if (false) {
                throw (v) null;
            }
            return request.a();
        } catch (w exception) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
        } catch (v exception) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception exception) {
            ah.a("Problem sending error to BugHD", exception);
        }
        return null;
    }

    public final t a() {
        return this.b_3.g;
    }

    /**
     * The value is kept on the shared k instance, not on c itself.
     */
    public final void a(t metaData) {
        this.b_3.g = metaData;
    }

    // Sends an error report; on a connection failure the report is queued on disk.
    static void access$5800(c reporter, ak request, n report) {
        try {
            if (false) {
                throw (w) null;
            }
            if (false) {
                throw (v) null;
            }
            request.a();
        } catch (w exception) {
            Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
            // Only w hands the report to e; a v or any other exception drops it after logging.
            reporter.e.a(report);
        } catch (v exception) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception exception) {
            ah.a("Problem sending error to BugHD", exception);
        }
    }

    // Runs the version check and posts the result or failure to the main thread.
    static void access$5900(c reporter, String platform, int build, VersionCheckCallback callback) {
        try {
            if (false) {
                throw (w) null;
            }
            if (false) {
                throw (v) null;
            }
            String response = u.a(new as(reporter.b_3, reporter.c.a(), platform, build).b());
            // A null response posts nothing and calls no callback method.
            if (response != null && callback != null) {
                new Handler(Looper.getMainLooper()).post(new j(reporter, callback, response));
            }
        } catch (w exception) {
            // All three failure kinds take the same path to a(Exception, callback).
            reporter.a(exception, callback);
        } catch (v exception) {
            reporter.a(exception, callback);
        } catch (Exception exception) {
            reporter.a(exception, callback);
        }
    }
}
