/*
 * Lets React Native code report where UI components sit on screen, keyed by component ID, to an
 * injected ReactScreenContext. updateUIComponent turns a position and size into bounds and adds
 * them under the ID. removeUIComponent drops the entry by ID.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeScreenContextSpec;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ComponentBounds;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;
import com.facebook.react.bridge.ReactApplicationContext;

public class ScreenContextModule extends NativeScreenContextSpec {

  private static final NiceLogger LOGGER = Logger.forClass(ScreenContextModule.class);
  ReactScreenContext reactScreenContext;

  public ScreenContextModule(ReactApplicationContext reactContext) {
    super(reactContext);
    ((CardinalApplication) reactContext.getApplicationContext()).getAppComponent().inject(this);
  }

  @Override
  public String getName() {
    LOGGER.i("getName");
    return "NativeScreenContext";
  }

  @Override
  public void updateUIComponent(String componentID,
      double locationX, double locationY, double width, double height) {
    LOGGER.i("Update UI Component: %s, %s, %s, %s, %s", componentID, locationX, locationY, width, height);

    // The last two arguments are far edges, not sizes: x 10, y 20, width 100 and height 50 pass
    // 10, 20, 110 and 70.
    ComponentBounds bounds = new ComponentBounds(
        componentID,
        locationX,
        locationY,
        locationX + width,
        locationY + height
    );

    reactScreenContext.addUIComponent(componentID, bounds);
  }

  @Override
  public void removeUIComponent(String componentID) {
    LOGGER.i("Remove UI Component: %s", componentID);
    reactScreenContext.removeComponent(componentID);
  }


}
