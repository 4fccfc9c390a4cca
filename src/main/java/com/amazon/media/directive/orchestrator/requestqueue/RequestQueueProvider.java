/*
 * Lazily creates one shared RequestQueue on the first call and returns that same instance to every
 * later caller.
 */
package com.amazon.media.directive.orchestrator.requestqueue;

import amazon.speech.simclient.common.queue.RequestQueue;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;

/**
 * Utility class to provide request queue
 */
public class RequestQueueProvider {

  private static final NiceLogger LOGGER = Logger.forClass(RequestQueueProvider.class);
  /**
   * Stays null until getRequestQueue first runs; the method's synchronized lock stops two
   * concurrent first calls from each creating a queue.
   */
  private static RequestQueue sInstance = null;

  public synchronized static RequestQueue getRequestQueue() {
    if (sInstance == null) {
      LOGGER.d("Initializing request queue.");
      sInstance = new RequestQueue();
    }
    return sInstance;
  }
}
