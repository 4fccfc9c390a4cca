/*
 * Empty subclass of MAPInformationProvider: it adds no members and overrides nothing.
 */
package com.amazon.cardinal.turbomodules.identity;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

public class MAPInfoProvider extends MAPInformationProvider {
}
