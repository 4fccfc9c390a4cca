/*
 * Builds the directive handler list in two layers. get() resolves one instance from each of the
 * nine handler providers and passes them to the static provideDirectiveHandlers. That method calls
 * the module and rejects a null result. The module and provider references are set once in the
 * constructor and never reassigned, so they are the only state here. create() is a second way to
 * reach the constructor, and the static method lets a caller build the list from handlers it
 * already holds, without any factory instance.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;

import com.amazon.cardinal.directives.handlers.InitializeDirectiveHandler;
import com.amazon.cardinal.directives.handlers.PlayDirectiveHandler;
import com.amazon.cardinal.directives.handlers.RequestStartLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.ShowRecordingResultsDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartRecordingPlaybackDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StopLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewSucceededDirectiveHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Supplies the list of directive handlers by passing one instance of each of the nine handler
 * types to DirectiveHandlerModule.provideDirectiveHandlers. It keeps no instance of its own, so
 * every get() asks each provider again and calls the module method again.
 */
public final class DirectiveHandlerModule_ProvideDirectiveHandlersFactory implements Factory<List<BaseDirectiveHandler>> {
  /**
   * Module whose provideDirectiveHandlers assembles the list. The constructor does not check it
   * for null, so a null module fails only on the first get(), with a NullPointerException, after
   * all nine providers have already been resolved.
   */
  private final DirectiveHandlerModule module;

  /**
   * One provider per handler type. Each is asked again on every get(), so caching or scoping of
   * the handlers is decided by the Provider passed in here, not by this class.
   */
  private final Provider<StartLiveViewDirectiveHandler> startLiveViewDirectiveHandlerProvider;

  private final Provider<StopLiveViewDirectiveHandler> stopLiveViewDirectiveHandlerProvider;

  private final Provider<RequestStartLiveViewFailedDirectiveHandler> requestStartLiveViewFailedDirectiveHandlerProvider;

  private final Provider<UpdateLiveViewFailedDirectiveHandler> updateLiveViewFailedDirectiveHandlerProvider;

  private final Provider<UpdateLiveViewSucceededDirectiveHandler> updateLiveViewSucceededDirectiveHandlerProvider;

  private final Provider<StartRecordingPlaybackDirectiveHandler> startRecordingPlaybackDirectiveHandlerProvider;

  private final Provider<ShowRecordingResultsDirectiveHandler> showRecordingResultsDirectiveHandlerProvider;

  private final Provider<InitializeDirectiveHandler> initializeDirectiveHandlerProvider;

  /**
   * Last of the nine providers. Because the nine parameter types of the module method are all
   * distinct, passing them to it in the wrong order fails to compile instead of wiring a handler
   * to the wrong slot.
   */
  private final Provider<PlayDirectiveHandler> playDirectiveHandlerProvider;

  /**
   * Stores the module and the nine providers exactly as given, without null checks and without
   * calling any provider, so no handler is built until get() runs.
   */
  public DirectiveHandlerModule_ProvideDirectiveHandlersFactory(DirectiveHandlerModule module,
      Provider<StartLiveViewDirectiveHandler> startLiveViewDirectiveHandlerProvider,
      Provider<StopLiveViewDirectiveHandler> stopLiveViewDirectiveHandlerProvider,
      Provider<RequestStartLiveViewFailedDirectiveHandler> requestStartLiveViewFailedDirectiveHandlerProvider,
      Provider<UpdateLiveViewFailedDirectiveHandler> updateLiveViewFailedDirectiveHandlerProvider,
      Provider<UpdateLiveViewSucceededDirectiveHandler> updateLiveViewSucceededDirectiveHandlerProvider,
      Provider<StartRecordingPlaybackDirectiveHandler> startRecordingPlaybackDirectiveHandlerProvider,
      Provider<ShowRecordingResultsDirectiveHandler> showRecordingResultsDirectiveHandlerProvider,
      Provider<InitializeDirectiveHandler> initializeDirectiveHandlerProvider,
      Provider<PlayDirectiveHandler> playDirectiveHandlerProvider) {
    this.module = module;
    this.startLiveViewDirectiveHandlerProvider = startLiveViewDirectiveHandlerProvider;
    this.stopLiveViewDirectiveHandlerProvider = stopLiveViewDirectiveHandlerProvider;
    this.requestStartLiveViewFailedDirectiveHandlerProvider = requestStartLiveViewFailedDirectiveHandlerProvider;
    this.updateLiveViewFailedDirectiveHandlerProvider = updateLiveViewFailedDirectiveHandlerProvider;
    this.updateLiveViewSucceededDirectiveHandlerProvider = updateLiveViewSucceededDirectiveHandlerProvider;
    this.startRecordingPlaybackDirectiveHandlerProvider = startRecordingPlaybackDirectiveHandlerProvider;
    this.showRecordingResultsDirectiveHandlerProvider = showRecordingResultsDirectiveHandlerProvider;
    this.initializeDirectiveHandlerProvider = initializeDirectiveHandlerProvider;
    this.playDirectiveHandlerProvider = playDirectiveHandlerProvider;
  }

  /**
   * Two calls may return two different lists, since nothing from an earlier call is kept.
   */
  @Override
  public List<BaseDirectiveHandler> get() {
    // The nine providers are resolved left to right before the module method runs; if any of them
    // throws, no list is built. Whether the handlers are fresh or shared depends on what those
    // providers return.
    return provideDirectiveHandlers(module, startLiveViewDirectiveHandlerProvider.get(), stopLiveViewDirectiveHandlerProvider.get(), requestStartLiveViewFailedDirectiveHandlerProvider.get(), updateLiveViewFailedDirectiveHandlerProvider.get(), updateLiveViewSucceededDirectiveHandlerProvider.get(), startRecordingPlaybackDirectiveHandlerProvider.get(), showRecordingResultsDirectiveHandlerProvider.get(), initializeDirectiveHandlerProvider.get(), playDirectiveHandlerProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same parameter order; it adds no checks or
   * caching of its own.
   */
  public static DirectiveHandlerModule_ProvideDirectiveHandlersFactory create(
      DirectiveHandlerModule module,
      Provider<StartLiveViewDirectiveHandler> startLiveViewDirectiveHandlerProvider,
      Provider<StopLiveViewDirectiveHandler> stopLiveViewDirectiveHandlerProvider,
      Provider<RequestStartLiveViewFailedDirectiveHandler> requestStartLiveViewFailedDirectiveHandlerProvider,
      Provider<UpdateLiveViewFailedDirectiveHandler> updateLiveViewFailedDirectiveHandlerProvider,
      Provider<UpdateLiveViewSucceededDirectiveHandler> updateLiveViewSucceededDirectiveHandlerProvider,
      Provider<StartRecordingPlaybackDirectiveHandler> startRecordingPlaybackDirectiveHandlerProvider,
      Provider<ShowRecordingResultsDirectiveHandler> showRecordingResultsDirectiveHandlerProvider,
      Provider<InitializeDirectiveHandler> initializeDirectiveHandlerProvider,
      Provider<PlayDirectiveHandler> playDirectiveHandlerProvider) {
    return new DirectiveHandlerModule_ProvideDirectiveHandlersFactory(module, startLiveViewDirectiveHandlerProvider, stopLiveViewDirectiveHandlerProvider, requestStartLiveViewFailedDirectiveHandlerProvider, updateLiveViewFailedDirectiveHandlerProvider, updateLiveViewSucceededDirectiveHandlerProvider, startRecordingPlaybackDirectiveHandlerProvider, showRecordingResultsDirectiveHandlerProvider, initializeDirectiveHandlerProvider, playDirectiveHandlerProvider);
  }

  /**
   * Builds the list straight from already-resolved handlers, skipping the providers. get() also
   * goes through this method, so both paths share the same null check on the module's result.
   */
  public static List<BaseDirectiveHandler> provideDirectiveHandlers(DirectiveHandlerModule instance,
      StartLiveViewDirectiveHandler startLiveViewDirectiveHandler,
      StopLiveViewDirectiveHandler stopLiveViewDirectiveHandler,
      RequestStartLiveViewFailedDirectiveHandler requestStartLiveViewFailedDirectiveHandler,
      UpdateLiveViewFailedDirectiveHandler updateLiveViewFailedDirectiveHandler,
      UpdateLiveViewSucceededDirectiveHandler updateLiveViewSucceededDirectiveHandler,
      StartRecordingPlaybackDirectiveHandler startRecordingPlaybackDirectiveHandler,
      ShowRecordingResultsDirectiveHandler showRecordingResultsDirectiveHandler,
      InitializeDirectiveHandler initializeDirectiveHandler,
      PlayDirectiveHandler playDirectiveHandler) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never get a null list. A non-null list is passed back as is, with whatever size and
    // contents the module gave it, including an empty list.
    return Preconditions.checkNotNullFromProvides(instance.provideDirectiveHandlers(startLiveViewDirectiveHandler, stopLiveViewDirectiveHandler, requestStartLiveViewFailedDirectiveHandler, updateLiveViewFailedDirectiveHandler, updateLiveViewSucceededDirectiveHandler, startRecordingPlaybackDirectiveHandler, showRecordingResultsDirectiveHandler, initializeDirectiveHandler, playDirectiveHandler));
  }
}
