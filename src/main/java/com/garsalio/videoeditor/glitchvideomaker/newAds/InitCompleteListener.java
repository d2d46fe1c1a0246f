/*
 * Supplies a completion callback whose a() does nothing when called.
 */
package com.garsalio.videoeditor.glitchvideomaker.newAds;

public final class InitCompleteListener implements x5.b_2 {
        @Override public final void a() {
        }

}
