/*
 * Replays a scripted run of the app under Robolectric and prints what the app does, as a
 * command-line driver rather than a test. run reads its steps from the Start.ARGS_PROPERTY system
 * property, split on Start.SEPARATOR. It turns each step into a directive or plain broadcast, an
 * activity start, a memory trim or a wait. After every step it settles the loopers and calls
 * report. report prints only what is new since its previous call, using the counter fields as
 * positions in each record's list, and itself runs the services, one-time jobs and activities the
 * app started, as a device would.
 */
package com.amazon.cardinal.start;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.util.DeviceEventEmitter;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.cardinal.TestCardinalApplication;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.ledcontroller.LedControllerService;
import com.amazon.rtcsc.appclient.RtcscService;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The run that {@link Start} hands its steps to. Not a test of its own: its name keeps it out of
 * the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String SEND_ALEXA_DIRECTIVE = "amazon.speech.permission.SEND_ALEXA_DIRECTIVE";

    /**
     * The run on a Fire TV, which {@link Start} picks for {@code --device fire-tv}: the device's
     * resources are those of the "television" UI mode.
     */
    @Config(qualifiers = "television")
    public static class FireTv extends AppStart {
    }

    /**
     * Each counter holds how many entries of its record report has already printed; report prints
     * from that index onward and advances the counter.
     */
    private int mEntriesShown;
    private int mDeviceEventsShown;
    private int mJsEventsShown;
    private int mLogsShown;
    private int mRtcCallsShown;
    /**
     * Services and job services started during the run, kept until report sees that they stopped
     * themselves or finished their job, then destroyed.
     */
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();
    /**
     * Ids of pending jobs already announced; a one-time job is run only when its id is first added
     * here.
     */
    private final Set<Integer> mJobsShown = new HashSet<>();
    private int mLedRequestsShown;
    /**
     * Screens shown and not finishing; report prints each one as closed and drops it once it is
     * finishing.
     */
    private final List<Activity> mScreensShown = new ArrayList<>();

    @Test
    public void run() throws Exception {
        List<String> args = args();
        // For --device rook the build model is set to AEORK; every other device keeps
        // Robolectric's default model.
        if ("rook".equals(device())) {
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "AEORK");
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(SEND_ALEXA_DIRECTIVE);
        // The application is TestCardinalApplication, so its superclass gives the app's own
        // application class; no --device is printed as knight.
        System.out.println("== start: " + application.getClass().getSuperclass().getSimpleName()
                + ".onCreate, device " + (device().isEmpty() ? "knight" : device()));
        // The first settle and report show what application start did before any step runs.
        settle(500);
        report(application);

        // Each case moves i past the arguments it consumes, so the next pass of the loop lands on
        // the next step name.
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            switch (step) {
                case "--device":
                    // device() has already read --device, so here its value is only skipped.
                    i++;
                    break;
                case "--directive":
                case "--prepare": {
                    // The next argument is Namespace.Name, split at its last dot, and the one
                    // after it is the JSON payload; any key=value arguments that follow become
                    // intent extras.
                    String[] namespaceAndName = splitName(args.get(++i));
                    String payload = args.get(++i);
                    Directive directive = new Directive(namespaceAndName[0], namespaceAndName[1],
                            UUID.randomUUID().toString(), payload, true);
                    Intent intent = DirectiveIntent.toIntent(directive);
                    i = putExtras(args, i, intent);
                    String sessionId = new JSONObject(payload).optString("sessionId", "");
                    if (!sessionId.isEmpty() && step.equals("--directive")) {
                        // The cloud has set the session up on the device's RTC service before
                        // it sends the directive that names it.
                        RtcscService.get().createSession(sessionId);
                    }
                    // --prepare sends the same directive under a prepare_ action built from the
                    // namespace and name, and creates no RTC session.
                    if (step.equals("--prepare")) {
                        intent.setAction(DirectiveIntent.ACTION_PREFIX + "prepare_"
                                + namespaceAndName[0] + "_" + namespaceAndName[1]);
                    }
                    String keyMap = intent.getStringExtra(DirectiveIntent.EXTRA_KEY_MAP);
                    System.out.println("== directive " + intent.getAction() + " " + payload
                            + (keyMap == null ? "" : " keyMap=" + keyMap));
                    application.sendBroadcast(intent);
                    break;
                }
                case "--broadcast": {
                    // The argument after --broadcast is the action; any key=value arguments after
                    // it become extras.
                    Intent intent = new Intent(args.get(++i));
                    i = putExtras(args, i, intent);
                    System.out.println("== broadcast " + intent.getAction() + " " + intent.getExtras());
                    application.sendBroadcast(intent);
                    break;
                }
                case "--activity": {
                    String target = args.get(++i);
                    // A name that loads as a class targets that activity explicitly; anything else
                    // is used as an action, which show then resolves.
                    Intent intent = isClass(target)
                            ? new Intent().setClassName(application, target) : new Intent(target);
                    // An optional argument containing :// right after the target becomes the
                    // intent's data URI.
                    if (i + 1 < args.size() && args.get(i + 1).contains("://")) {
                        intent.setData(Uri.parse(args.get(++i)));
                    }
                    i = putExtras(args, i, intent);
                    System.out.println("== activity " + intent);
                    show(application, intent);
                    break;
                }
                case "--trim":
                    System.out.println("== onTrimMemory " + args.get(i + 1));
                    // The level is the next argument, parsed as an int; a non-number throws
                    // NumberFormatException and ends the run.
                    application.onTrimMemory(Integer.parseInt(args.get(++i)));
                    break;
                case "--wait":
                    System.out.println("== wait " + args.get(i + 1) + " ms");
                    // A wait of N ms settles in 50 ms passes of moved clock; for example, 1000
                    // gives 21 passes.
                    settle(Long.parseLong(args.get(++i)));
                    break;
                default:
                    // Any other argument where a step is expected ends the run, including a stray
                    // value that a step did not consume.
                    throw new IllegalArgumentException("unknown step " + step + " (see Start)");
            }
            // Every step is followed by 500 ms of settling and a report, so the step's output
            // appears under its own == line.
            settle(500);
            report(application);
        }
        // The app's own threads run in real time: they get 1 s after the last step.
        Thread.sleep(1000);
        settle(500);
        report(application);
    }

    /**
     * Scans the arguments for the first --device that has a value after it; with none, it returns
     * "", which run prints as knight.
     */
    static String device() {
        for (List<String> args = args(); !args.isEmpty(); args = args.subList(1, args.size())) {
            if (args.get(0).equals("--device") && args.size() > 1) {
                return args.get(1);
            }
        }
        return "";
    }

    private static List<String> args() {
        // Start passes all arguments as one property joined by its separator; the limit -1 keeps
        // empty trailing arguments, and an unset or empty property gives no arguments.
        String joined = System.getProperty(Start.ARGS_PROPERTY, "");
        return joined.isEmpty() ? new ArrayList<>()
                : Arrays.asList(joined.split(String.valueOf(Start.SEPARATOR), -1));
    }

    /**
     * Class.forName with one argument also initialises the class it loads.
     */
    private static boolean isClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Splits at the last dot, so Alexa.Camera.RecordingPlaybackController.StartRecordingPlayback
     * gives the namespace Alexa.Camera.RecordingPlaybackController and the name
     * StartRecordingPlayback; a name with no dot makes substring(0, -1) throw.
     */
    private static String[] splitName(String namespaceAndName) {
        int dot = namespaceAndName.lastIndexOf('.');
        return new String[] {namespaceAndName.substring(0, dot), namespaceAndName.substring(dot + 1)};
    }

    /**
     * Consumes the arguments after i while each one contains = and does not start with --, then
     * returns the index of the last one consumed so the caller's loop resumes after them. The
     * values true and false become boolean extras and all others strings. Splitting with limit 2
     * keeps any further = in the value, so a=b=c gives the key a and the value b=c.
     */
    private static int putExtras(List<String> args, int i, Intent intent) {
        while (i + 1 < args.size() && !args.get(i + 1).startsWith("--") && args.get(i + 1).contains("=")) {
            String[] keyValue = args.get(++i).split("=", 2);
            if (keyValue[1].equals("true") || keyValue[1].equals("false")) {
                intent.putExtra(keyValue[0], Boolean.parseBoolean(keyValue[1]));
            } else {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        return i;
    }

    /**
     * Runs the main looper, the voice service's thread and the app's own threads for a while, with
     * the clock moving on, as time passes on the device.
     */
    private static void settle(long millis) throws InterruptedException {
        // With millis 500, passes run at 0, 50, ..., 500: 11 passes, 550 ms of moved clock and
        // about 110 ms of real sleep for the app's own threads.
        for (long passed = 0; passed <= millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
        // A final idle runs anything that the last clock advance made due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity an intent resolves to, as the system would, and shows it.
     */
    private void show(Application application, Intent intent) throws InterruptedException {
        ComponentName component = intent.getComponent();
        // An intent without a component is resolved as the system would resolve it; if no activity
        // answers, nothing is shown.
        if (component == null) {
            ResolveInfo resolved = application.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("   no activity answers " + intent.getAction());
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            Class<? extends Activity> activityClass =
                    Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible; the settle
            // after it lets posted work run before its state and views are read.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass, intent).setup();
            settle(300);
            Activity activity = controller.get();
            System.out.println("   screen: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            // An activity that finished itself during start is printed but not tracked, so report
            // never prints it as closed.
            if (!activity.isFinishing()) {
                mScreensShown.add(activity);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            for (String text : texts) {
                System.out.println("     text: " + text);
            }
            View controllerView = findControllerView(activity.getWindow().getDecorView());
            if (controllerView != null) {
                System.out.println("     controller view: " + controllerView.getClass().getName());
            }
        } catch (ClassNotFoundException e) {
            System.out.println("   no class " + component.getClassName());
        }
    }

    /**
     * Runs a service of the app that it started, as the system would; the device's own services
     * (bound by the app's clients) answer by themselves.
     */
    private void startService(Application application, Intent intent) throws InterruptedException {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(application.getPackageName())
                || TestCardinalApplication.isDeviceService(component)) {
            return;
        }
        try {
            // getServiceInfo throws NameNotFoundException for a component that the package manager
            // does not know, and such a component is skipped just like a missing class.
            application.getPackageManager().getServiceInfo(component, 0);
            Class<? extends Service> serviceClass =
                    Class.forName(component.getClassName()).asSubclass(Service.class);
            System.out.println("   started service " + component.getShortClassName());
            // The controller is kept so that report can destroy the service once it stops itself.
            mServices.add(Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1));
            settle(300);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // not one of the app's services
        }
    }

    /**
     * Runs a one-time job as the system does once its latency has passed: binds its service and
     * starts the job.
     */
    private void runJob(JobInfo job) throws InterruptedException {
        try {
            Class<? extends JobService> serviceClass =
                    Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
            System.out.println("   job run: " + job.getService().getShortClassName() + " " + job.getId());
            // The job service is created without an intent, and the job is started directly
            // through onStartJob; the parameters carry the job's id, extras and transient extras,
            // with everything else null, zero or false.
            ServiceController<? extends JobService> controller = Robolectric.buildService(serviceClass).create();
            mServices.add(controller);
            controller.get().onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                    job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            settle(300);
        } catch (ClassNotFoundException e) {
            System.out.println("   no class " + job.getService().getClassName());
        }
    }

    /**
     * A view that is not VISIBLE is skipped along with all its children, so texts inside hidden or
     * gone groups are not printed.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * @return the screen's media-controller view (the player's controls), or null if it has none.
     */
    private static View findControllerView(View view) {
        // Depth-first search that returns the first VideoControllerView found in child order.
        if (view instanceof VideoControllerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View controllerView = findControllerView(group.getChildAt(i));
                if (controllerView != null) {
                    return controllerView;
                }
            }
        }
        return null;
    }

    /**
     * Prints what the app did since the last report: the services, jobs and screens it started, the
     * screens it closed, and what reached the voice service, the RTC and LED services, the device's
     * event log and the React Native side.
     */
    private void report(Application application) throws InterruptedException {
        Intent service;
        // Services come first, since running one may start screens or schedule jobs that the later
        // parts of this report then pick up.
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            startService(application, service);
        }
        // Iterates over a copy because screens are removed from the list during the loop.
        for (Activity screen : new ArrayList<>(mScreensShown)) {
            if (screen.isFinishing()) {
                System.out.println("   screen closed: " + screen.getClass().getName());
                mScreensShown.remove(screen);
            }
        }
        List<JobInfo> due = new ArrayList<>();
        for (JobInfo job : application.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // add returns false for an id already seen, so each pending job is printed once and a
            // one-time job runs once; periodic jobs are only printed.
            if (mJobsShown.add(job.getId())) {
                System.out.println("   job scheduled: " + job.getService().getShortClassName() + " " + job.getId()
                        + (job.isPeriodic() ? " every " + job.getIntervalMillis() : " after " + job.getMinLatencyMillis()) + " ms");
                if (!job.isPeriodic()) {
                    due.add(job);
                }
            }
        }
        for (JobInfo job : due) {
            runJob(job);
        }
        Intent started;
        // Each started activity is shown in turn; any screen it starts joins the queue and is
        // shown by a later pass of this same loop.
        while ((started = shadowOf(application).getNextStartedActivity()) != null) {
            System.out.println("   started activity " + started.getComponent() + " " + started.getData());
            show(application, started);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; mLogsShown < logs.size(); mLogsShown++) {
            ShadowLog.LogItem item = logs.get(mLogsShown);
            // Only entries at error level and above are printed, with stack traces as well when
            // the cardinal.start.traces system property is true.
            if (item.type >= android.util.Log.ERROR) {
                System.out.println("   error: " + item.tag + " " + item.msg
                        + (item.throwable != null ? " " + item.throwable : ""));
                if (item.throwable != null && Boolean.getBoolean("cardinal.start.traces")) {
                    item.throwable.printStackTrace(System.out);
                }
            }
        }
        List<VoiceServiceStandIn.Entry> entries = VoiceServiceStandIn.getEntries();
        for (; mEntriesShown < entries.size(); mEntriesShown++) {
            System.out.println("   voice service: " + entries.get(mEntriesShown));
        }
        // Iterates over a copy since finished services are removed; a JobService counts as done
        // once its job is finished, and any service once it stopped itself, and each is then
        // destroyed.
        for (ServiceController<? extends Service> controller : new ArrayList<>(mServices)) {
            Service running = controller.get();
            if (shadowOf(running).isStoppedBySelf() || running instanceof JobService
                    && shadowOf((JobService) running).getIsJobFinished()) {
                System.out.println("   service " + running.getClass().getSimpleName()
                        + (running instanceof JobService ? " finished its job" : " stopped itself"));
                mServices.remove(controller);
                controller.destroy();
            }
        }
        List<String> rtcCalls = RtcscService.get().getCalls();
        for (; mRtcCallsShown < rtcCalls.size(); mRtcCallsShown++) {
            System.out.println("   RTC service: " + rtcCalls.get(mRtcCallsShown));
        }
        List<String> ledRequests = LedControllerService.get().getRequests();
        for (; mLedRequestsShown < ledRequests.size(); mLedRequestsShown++) {
            System.out.println("   LED service: " + ledRequests.get(mLedRequestsShown));
        }
        List<DeviceEventEmitter.Event> deviceEvents = DeviceEventEmitter.get().getEvents();
        for (; mDeviceEventsShown < deviceEvents.size(); mDeviceEventsShown++) {
            System.out.println("   device event: " + deviceEvents.get(mDeviceEventsShown));
        }
        // The current React context may be null; while it is, the JS counter does not move and no
        // events are printed.
        ReactContext reactContext = ((ReactApplication) application).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            List<DeviceEventManagerModule.EmittedEvent> jsEvents = reactContext.getEmittedDeviceEvents();
            for (; mJsEventsShown < jsEvents.size(); mJsEventsShown++) {
                System.out.println("   to JS: " + jsEvents.get(mJsEventsShown));
            }
        }
    }
}
