package com.amazon.cardinal.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

import java.util.List;

public class JobSchedulerUtils {

  /**
   * Helper method to get component name of a payload
   *
   * @param payloadClass class of the service
   * @return ComponentName of the service
   */
  private static ComponentName getComponentName(Context context,
                                                Class<?> payloadClass) {
    return new ComponentName(context, payloadClass);
  }

  /**
   * creates JobInfo that wraps a payload
   *
   * @param payloadClass - class
   * @param latencyMs Minimum time to wait before scheduling the job. Specified in ms.
   * @return JobInfo object that can be used to schedule the job
   */
  private static JobInfo getLatencyJobInfo(Context context,
                                           Class<?> payloadClass,
                                           int requestedJobId,
                                           long latencyMs) {
    // The job is not persisted, so a reboot drops it. Scheduling again with the same id replaces a
    // pending job.
    final ComponentName playRecognitionServiceComponent = getComponentName(context, payloadClass);
    // With NETWORK_TYPE_ANY the job also waits for some network connection, even after the latency
    // has passed.
    JobInfo.Builder builder = new JobInfo.Builder(requestedJobId, playRecognitionServiceComponent)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(latencyMs);
    return builder.build();
  }

  /**
   * creates JobInfo that wraps a payload, to be scheduled periodically
   *
   * @param payloadClass - the class which handles the scheduled job
   * @param requestedJobId to be assigned for scheduled job
   * @param intervalMs interval at which job has to be repeated
   * @return JobInfo object that can be used to schedule the job
   */
  private static JobInfo getPeriodicJobInfo(Context context,
                                            Class<?> payloadClass,
                                            int requestedJobId,
                                            long intervalMs) {

    final ComponentName playRecognitionServiceComponent = getComponentName(context, payloadClass);
    JobInfo.Builder builder = new JobInfo.Builder(requestedJobId, playRecognitionServiceComponent)
            .setPeriodic(intervalMs)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true);

    return builder.build();
  }

  private static final NiceLogger LOGGER = Logger.forClass(JobSchedulerUtils.class);


  /**
   * @param payloadClass class of the payload service to be wrapped and scheduled
   * @param requestedJobId requested jobID
   * @param latencyMs minimum amount of time before first execution of the payload.
   * @return Boolean true on success, false otherwise
   */
  public static Boolean scheduleJobWithLatency(final Context context,
                                               final Class<?> payloadClass,
                                               final int requestedJobId,
                                               final long latencyMs) {
    LOGGER.d("scheduleJobWithLatency: " + requestedJobId);
    final JobScheduler scheduler =
            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // getSystemService can return null. Callers then get FALSE and nothing is scheduled.
    if (scheduler == null) {
      LOGGER.d("Failed to create scheduler");
      return Boolean.FALSE;
    }
    int resultCode =
            scheduler.schedule(getLatencyJobInfo(context, payloadClass, requestedJobId, latencyMs));
    LOGGER.i("ScheduleJob status : " + resultCode);
    // Any result other than RESULT_SUCCESS, including RESULT_FAILURE, is reported as false.
    return (resultCode == JobScheduler.RESULT_SUCCESS);
  }

  /**
   * @param payloadClass  class of the payload service to be wrapped and scheduled
   * @param requestedJobId requested jobID
   * @param intervalMs interval at which job has to be repeated
   * @return Boolean true on success or if already scheduled, false otherwise
   */
  public static Boolean schedulePeriodicJob(final Context context,
                                            final Class<?> payloadClass,
                                            final int requestedJobId,
                                            final long intervalMs) {
    LOGGER.d("schedulePeriodicJob: " + requestedJobId);
    final JobScheduler scheduler =
            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (scheduler == null) {
      LOGGER.d("Failed to create scheduler");
      return Boolean.FALSE;
    }
    List<JobInfo> jobList = scheduler.getAllPendingJobs();
    for (JobInfo job : jobList) {
      // A job counts as already scheduled only if both id and interval match. A pending job with
      // the same id but another interval falls through and is replaced below.
      if (job.getId() == requestedJobId && job.getIntervalMillis() == intervalMs) {
        LOGGER.i("job is Already scheduled");
        return Boolean.TRUE;
      }
    }

    final JobInfo info = getPeriodicJobInfo(context, payloadClass, requestedJobId, intervalMs);
    // Clears whatever job holds this id, for example one with an old interval, before the new one
    // is scheduled.
    scheduler.cancel(requestedJobId);
    int resultCode = scheduler.schedule(info);
    LOGGER.i("ScheduleJob status : " + resultCode);
    return (resultCode == JobScheduler.RESULT_SUCCESS);
  }

  public static void cancelJob(final Context context, final int requestedJobId) {
    LOGGER.d("cancel Job: " + requestedJobId);
    final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    scheduler.cancel(requestedJobId);
  }


}
