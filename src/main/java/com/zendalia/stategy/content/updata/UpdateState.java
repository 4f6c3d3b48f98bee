/*
 * A single static flag shared across the process, read and written directly with no locking.
 */
package com.zendalia.stategy.content.updata;

/**
 * Whether the new APK of an accepted update is being downloaded; set by UpdateConfirmListener and
 * cleared when the download ends.
 */
public class UpdateState {

	public static boolean isUpdating = false;

}
