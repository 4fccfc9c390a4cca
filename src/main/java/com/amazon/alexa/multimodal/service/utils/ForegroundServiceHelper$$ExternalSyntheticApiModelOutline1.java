/*
 * Empty final class that declares no fields or methods.
 */
package com.amazon.alexa.multimodal.service.utils;

public final class ForegroundServiceHelper$$ExternalSyntheticApiModelOutline1
{
}
