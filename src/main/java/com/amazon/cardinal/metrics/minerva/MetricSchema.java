/*
 * Lists each reported metric and pairs it with a group id and a schema id. Many constants share
 * the same pair, so several metrics are reported through one schema. The ids are stored exactly as
 * written and are never checked or parsed. getName returns the constant's declared identifier, so
 * renaming a constant changes the name it reports.
 */
package com.amazon.cardinal.metrics.minerva;

public enum MetricSchema {

  /**
   * These two constants share a group and schema, so they are separate metrics within one schema;
   * the same holds for each later run of identical pairs.
   */
  CardinalAppCreated("01cwazth", "c2ix/2/02330400"),
  CardinalFinished("01cwazth", "c2ix/2/02330400"),
  /**
   * The same group id can appear with different schema ids, so a group is not tied to one schema.
   */
  PlayDirectiveCount("0dhu8rww", "ww7e/2/01330460"),
  PlayDirectiveReceivedCameraStream("0dhu8rww", "avby/2/02330400"),
  PrefetchPlayDirectiveReceived("vt011sx7", "2xrw/2/05330400"),
  PreparePlayDirectiveReceived("vt011sx7", "2xrw/2/05330400"),
  StopCaptureToMediaPlayerPlayDirective("0dhu8rww", "pb2n/2/02330460"),
  StopCaptureToStartLiveViewDirective("0dhu8rww", "oigc/2/03330460"),
  InitializeDirectiveInitiator("at2qj9nf", "ck67/2/04330400"),
  InitializeDirectiveReceived("at2qj9nf", "ck67/2/04330400"),
  RtspInitializeDirectiveNeverReceived("at2qj9nf", "ck67/2/04330400"),
  CameraFirstFrameRendered("gcbosnfc", "u3an/2/04330400"),
  CameraFirstFrameRenderedCount("gcbosnfc", "u3an/2/04330400"),
  InitializeDirectiveToFirstFrameRendered("gcbosnfc", "u3an/2/04330400"),
  PlaybackStarted("gcbosnfc", "3kje/2/01330400"),
  PlaybackFinished("gcbosnfc", "3kje/2/01330400"),
  RtspPlayDirectiveNeverReceived("98j090ha", "f9fj/2/05330400"),
  CameraEndOfStream("f5b1ggxa", "hejg/2/04330400"),
  NotificationDisplayed("ii4g9p1u", "pzbr/2/02330400"),
  NotificationInteracted("ii4g9p1u", "pzbr/2/02330400"),
  NotificationInteractionTime("ii4g9p1u", "pzbr/2/02330400"),
  FsToPip("gcbosnfc", "1ubi/2/02330400"),
  PipToFs("gcbosnfc", "1ubi/2/02330400"),
  TransToPipTime("gcbosnfc", "1ubi/2/02330400"),
  PipStarted("gcbosnfc", "1ubi/2/02330400"),
  PipDuration("gcbosnfc", "7khc/2/02330400"),
  PipTimeout("gcbosnfc", "7khc/2/02330400"),
  PipDismissed("gcbosnfc", "7khc/2/02330400"),
  PipMicMuted("gcbosnfc", "7khc/2/02330400"),
  PipMicUnmuted("gcbosnfc", "7khc/2/02330400"),
  PipSpeakerMuted("gcbosnfc", "7khc/2/02330400"),
  PipSpeakerUnmuted("gcbosnfc", "7khc/2/02330400"),
  PlaybackError("gcbosnfc", "vmia/2/03330400"),
  MalformedDirective("98j090ha", "9nud/2/03330400"),
  NoCameraMakeNameError("0gmb9s7a", "o6ev/2/01330400"),
  NoCameraSourceProtocolError("0gmb9s7a", "o6ev/2/01330400"),
  UncaughtException("0gmb9s7a", "hdzj/2/01330400"),
  Memory("rspv7wmo", "qlhx/2/04330400"),

  //rtc
  RtcPlaybackError("mw8tm1wx", "4bmd/2/02330460"),
  /**
   * The RTC entries share one group, but each has its own schema.
   */
  RtcFirstFrameNotReceived("mw8tm1wx", "1hoa/2/02330460"),
  RtcStopBeforeFirstFrameRendered("mw8tm1wx", "s33k/2/02330460");

  /**
   * Both fields are final and set only by the constructor, so each constant's ids never change at
   * run time.
   */
  private final String mGroupId;
  private final String mSchemaId;

  MetricSchema(String groupId, String schemaId) {
    this.mGroupId = groupId;
    this.mSchemaId = schemaId;
  }

  /**
   * name() gives the identifier exactly as declared, for example "PipToFs".
   */
  public String getName() {
    return this.name();
  }

  public String getGroupId() {
    return this.mGroupId;
  }

  public String getSchemaId() {
    return this.mSchemaId;
  }
}
