/*
 * Turns named events into EventRecord objects after checking their size, then hands them to a
 * shared EventDispatcher. Each instance holds the application context, an AnalyticsTracker that
 * logs only in non-release builds, and the dispatcher. The static onResume and onPause share two
 * static fields to time how long one activity stays in front, so each onPause must follow an
 * onResume from the same class. logEvent builds a new tracker for every call.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker
{
  private EventDispatcher dispatcher;
  private Context context;
  private AnalyticsTracker tracker;
  private final int maxKeyLength = 128;
  private final int maxValueLength = 256;
  private static String sessionName;
  private static long sessionStart;
  
  public EventTracker (Context context)
  {
    this.context = null;
    this.tracker = null;
    this.dispatcher = null;
    if (context == null)
    {
      throw new RuntimeException ("Context is null, can't track event");
    }
    this.context = context.getApplicationContext ();
    this.tracker = new AnalyticsTracker (this.context);
    this.tracker.setLoggingEnabled (!TrackerConfig.isRelease);
    this.dispatcher = EventDispatcher.getInstance (this.context);
  }
  
  /**
   * Dispatches an event whose key is 1 to 128 bytes and whose value is at most 256 bytes long.
   */
  public final void trackEvent (String key, String value)
  {
    // Lengths are counted in bytes of the trimmed text in the default charset, but the untrimmed
    // key and value are what get stored; for example, a key made only of spaces trims to 0 bytes,
    // so it is rejected and nothing is dispatched.
    boolean isValidKeyLength = true;
    if ((key != null) && (key.trim ().getBytes ().length > maxKeyLength))
    {
      isValidKeyLength = false;
    }
    if ((key == null) || (key.trim ().getBytes ().length <= 0))
    {
      isValidKeyLength = false;
    }
    if (!isValidKeyLength)
    {
      ErrorLogger.logInvalidParameter ();
    }
    else
    {
      boolean isValidValueLength = true;
      if ((value != null) && (value.trim ().getBytes ().length > maxValueLength))
      {
        isValidValueLength = false;
      }
      if (!isValidValueLength)
      {
        ErrorLogger.logInvalidParameter ();
      }
      else
      {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null value is stored as an empty string, so the map never holds null.
        params.put (key, value == null ? "" : value);
        this.dispatcher.dispatch (new EventRecord(key, params));
      }
    }
  }

  /**
   * Starts the session of the activity in front.
   */
  public static void onResume (Context context)
  {
    sessionName = context.getClass ().getName ();
    sessionStart = SystemClock.elapsedRealtime ();
  }

  /**
   * Ends the session of the activity in front: one event named after it, with how long it was in
   * front in milliseconds.
   */
  public static void onPause (Context context)
  {
    // If another activity resumed in between, the names differ and no event is sent; clearing
    // sessionName after dispatch stops a second onPause from sending again.
    if (context.getClass ().getName ().equals (sessionName))
    {
      Map<String, Object> params = new HashMap<String, Object>();
      // Example: resumed at elapsedRealtime 10000 and paused at 13500 gives a duration of 3500,
      // stored as a Long.
      params.put ("duration", SystemClock.elapsedRealtime () - sessionStart);
      EventDispatcher.getInstance (context).dispatch (new EventRecord(sessionName, params));
      sessionName = null;
    }
  }

  public static void logEvent (Context context, String eventId)
  {
    new EventTracker (context).trackEvent (eventId, null);
  }
}
