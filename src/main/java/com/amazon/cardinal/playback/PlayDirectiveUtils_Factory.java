/*
 * Dagger factory for PlayDirectiveUtils: create hands out one shared factory kept in a lazily
 * loaded holder class, and each get call builds a new PlayDirectiveUtils through newInstance.
 */
package com.amazon.cardinal.playback;

import dagger.internal.Factory;

public final class PlayDirectiveUtils_Factory implements Factory<PlayDirectiveUtils> {
  @Override
  public PlayDirectiveUtils get() {
    return newInstance();
  }

  public static PlayDirectiveUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayDirectiveUtils newInstance() {
    return new PlayDirectiveUtils();
  }

  private static final class InstanceHolder {
    private static final PlayDirectiveUtils_Factory INSTANCE = new PlayDirectiveUtils_Factory();
  }
}
