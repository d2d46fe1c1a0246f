package com.garsalio.videoeditor.glitchvideomaker.newAds;

/**
 * Default callback if fullscreen content fails or is dismissed.
 */
public final class NoOpAdCallback implements MyApplication.AppOpenAdCallback {
}
