/*
 * BaseProcessor.isEnabled asks this before each send; false makes process() return without
 * sending.
 */
package com.zendalia.stategy.content.core.request;

/**
 * Decides whether a processor may send now.
 */
public interface UploadGate {

	boolean isReady();
}
